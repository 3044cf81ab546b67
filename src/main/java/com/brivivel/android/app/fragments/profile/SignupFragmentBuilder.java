/*
 * Builds a SignupFragment with an arguments Bundle that holds nextEventId only when the caller
 * sets it. injectArguments copies the key back when present.
 */
package com.brivivel.android.app.fragments.profile;

import android.os.Bundle;

/**
 * No required arguments; nextEventId is optional and fills the field inherited from
 * BaseLoginFragment.
 */
public final class SignupFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SignupFragmentBuilder() {
  }

  public static SignupFragment newSignupFragment() {
    return new SignupFragmentBuilder().build();
  }

  /**
   * Returns the builder for chaining. If it is never called, the key is absent.
   */
  public SignupFragmentBuilder nextEventId(String nextEventId) {
    mArguments.putString("nextEventId", nextEventId);
    return this;
  }

  public static final void injectArguments(SignupFragment fragment) {
    Bundle args = fragment.getArguments();
    // An empty Bundle, as newSignupFragment gives, passes. Only null arguments throw.
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // With the key absent, the field keeps its current value.
    if (args.containsKey("nextEventId")) {
      fragment.nextEventId = args.getString("nextEventId");
    }
  }

  public SignupFragment build() {
    SignupFragment fragment = new SignupFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends SignupFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
