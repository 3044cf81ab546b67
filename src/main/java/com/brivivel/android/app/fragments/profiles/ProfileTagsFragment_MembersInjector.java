/*
 * Injects a ProfileTagsFragment only through the BaseFragment injector it is given. No fields of
 * the class itself are set here.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.fragments.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ProfileTagsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ProfileTagsFragment_MembersInjector implements MembersInjector<ProfileTagsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;

  public ProfileTagsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector) {
    // Null is caught only with assertions enabled. Otherwise it fails at the first injectMembers
    // call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(ProfileTagsFragment instance) {
    // A null fragment is refused here rather than passed on to the superclass injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<ProfileTagsFragment> create(MembersInjector<BaseFragment> supertypeInjector) {
    return new ProfileTagsFragment_MembersInjector(supertypeInjector);
  }
}
