package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;

/**
 * Builds ResetPasswordStep2Fragment with its required email stored in a Bundle under the key
 * "email".
 */
public final class ResetPasswordStep2FragmentBuilder {
  private final Bundle mArguments;

  /**
   * Creates builder for a {@link com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment} instance with
   * given arguments.
   */
  public ResetPasswordStep2FragmentBuilder(String email) {
    // build() and build(F) pass this same Bundle instance, so every fragment set up by one builder
    // shares it.
    mArguments = new Bundle();
    mArguments.putString("email", email);
  }

  /**
   * Creates a {@link com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment} instance with
   * given arguments.
   */
  public static ResetPasswordStep2Fragment newResetPasswordStep2Fragment(String email) {
    return new ResetPasswordStep2FragmentBuilder(email).build();
  }

  /**
   * Creates new instance of {@link com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment} with
   * arguments set on this builder.
   */
  public ResetPasswordStep2Fragment build() {
    ResetPasswordStep2Fragment instance = new ResetPasswordStep2Fragment();
    instance.setArguments(mArguments);
    return instance;
  }

  /**
   * Sets the arguments of this builder on an existing
   * {@link com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment}.
   */
  public <F extends ResetPasswordStep2Fragment> F build(F existingFragment) {
    existingFragment.setArguments(mArguments);
    return existingFragment;
  }

  /**
   * Injects the arguments of an existing
   * {@link com.brivivel.android.app.fragments.profile.ResetPasswordStep2Fragment} instance into its fields.
   */
  public static final void injectArguments(ResetPasswordStep2Fragment fragment) {
    Bundle args = fragment.getArguments();
    // Throws rather than leaving email unset when the fragment was created without arguments.
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }

    // A key that is present with a null value passes this check, so email can still end up null.
    if (!args.containsKey("email")) {
      throw new IllegalStateException("required argument email is not set");
    }

    fragment.email = args.getString("email");
  }
}
