/*
 * Injects LoginFragment by delegating entirely to the BaseLoginFragment injector. LoginFragment
 * adds no injected fields here.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseLoginFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of LoginFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final MembersInjector<BaseLoginFragment> supertypeInjector;

  public LoginFragment_MembersInjector(MembersInjector<BaseLoginFragment> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the superclass injector runs; this class assigns nothing on LoginFragment itself.
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<LoginFragment> create(MembersInjector<BaseLoginFragment> supertypeInjector) {
    return new LoginFragment_MembersInjector(supertypeInjector);
  }
}
