/*
 * Injects ChangePasswordFragment by running the BaseFragment injector first and then setting
 * socialProvider from its provider. create is the static factory.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ChangePasswordFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ChangePasswordFragment_MembersInjector implements MembersInjector<ChangePasswordFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;

  public ChangePasswordFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider) {
    // These asserts are enforced only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
  }

  @Override
  public void injectMembers(ChangePasswordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass runs first, so BaseFragment's fields are set before socialProvider.
    supertypeInjector.injectMembers(instance);
    // get is called once per injection. A provider without scoping can return a new instance each
    // time.
    instance.socialProvider = socialProviderProvider.get();
  }

  public static MembersInjector<ChangePasswordFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider) {
    return new ChangePasswordFragment_MembersInjector(supertypeInjector, socialProviderProvider);
  }
}
