/*
 * Fills the injected fields of a SessionPollsFragment. injectMembers rejects a null instance, then
 * runs the BaseAppFragment injector so the inherited fields are set first. It then takes a
 * SocialProvider from its provider into socialProvider. create is a static factory for the
 * constructor.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SessionPollsFragment_MembersInjector implements MembersInjector<SessionPollsFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SocialProvider> mSocialProvider;

  public SessionPollsFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SocialProvider> mSocialProvider) {  
    // assert runs only when assertions are enabled, so with them off a null argument is stored
    // without a check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
  }

  @Override
  public void injectMembers(SessionPollsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether fragments share one SocialProvider depends on
    // the provider's scope.
    instance.socialProvider = mSocialProvider.get();
  }

  public static MembersInjector<SessionPollsFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SocialProvider> mSocialProvider) {  
      return new SessionPollsFragment_MembersInjector(supertypeInjector, mSocialProvider);
  }
}
