/*
 * Injects a SignupFragment only by handing it to the BaseLoginFragment injector it was given. No
 * fields of SignupFragment itself are set here.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseLoginFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SignupFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SignupFragment_MembersInjector implements MembersInjector<SignupFragment> {
  private final MembersInjector<BaseLoginFragment> supertypeInjector;

  public SignupFragment_MembersInjector(MembersInjector<BaseLoginFragment> supertypeInjector) {
    // The assert checks for null only when assertions are enabled. Otherwise a null injector is
    // stored and fails at the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(SignupFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<SignupFragment> create(MembersInjector<BaseLoginFragment> supertypeInjector) {
    return new SignupFragment_MembersInjector(supertypeInjector);
  }
}
