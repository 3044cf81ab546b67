/*
 * Injects ResetPasswordStep2Fragment by running the BaseFragment injector and then assigning
 * socialProvider from its provider. create is the static factory.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ResetPasswordStep2Fragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ResetPasswordStep2Fragment_MembersInjector implements MembersInjector<ResetPasswordStep2Fragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;

  public ResetPasswordStep2Fragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider) {
    // Enforced only when Java assertions are enabled. Otherwise a null provider fails later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
  }

  @Override
  public void injectMembers(ResetPasswordStep2Fragment instance) {
    // A null target throws before either injector step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector fills BaseFragment's fields before socialProvider is set here.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProviderProvider.get();
  }

  public static MembersInjector<ResetPasswordStep2Fragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider) {
    return new ResetPasswordStep2Fragment_MembersInjector(supertypeInjector, socialProviderProvider);
  }
}
