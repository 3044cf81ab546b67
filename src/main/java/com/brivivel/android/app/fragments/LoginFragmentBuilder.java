/*
 * Builds a LoginFragment whose two optional string arguments, initialEmail and nextEventId, travel
 * in a Bundle. The setters chain and may be skipped. injectArguments copies back only the keys
 * that were set.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

/**
 * No required arguments; initialEmail and nextEventId (inherited from BaseLoginFragment) are
 * optional.
 */
public final class LoginFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public LoginFragmentBuilder() {
  }

  public static LoginFragment newLoginFragment() {
    return new LoginFragmentBuilder().build();
  }

  /**
   * A second call overwrites the first. A null argument is still stored under the key, and
   * injectArguments then copies that null across.
   */
  public LoginFragmentBuilder initialEmail(String initialEmail) {
    mArguments.putString("initialEmail", initialEmail);
    return this;
  }

  public LoginFragmentBuilder nextEventId(String nextEventId) {
    mArguments.putString("nextEventId", nextEventId);
    return this;
  }

  /**
   * The Bundle itself is still required. build attaches one even when no setter was called, so
   * such a fragment passes with both fields left at their defaults.
   */
  public static final void injectArguments(LoginFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (args.containsKey("initialEmail")) {
      fragment.initialEmail = args.getString("initialEmail");
    }
    if (args.containsKey("nextEventId")) {
      fragment.nextEventId = args.getString("nextEventId");
    }
  }

  public LoginFragment build() {
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends LoginFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
