/*
 * Injects AddEmailFragment's dependencies for Dagger. A factory or the constructor stores the
 * base-class injector and one provider for each dependency. injectMembers first runs the
 * BaseAppFragment injector on the instance, then sets socialProvider and reactiveDataFacade from
 * their providers.
 */
package com.brivivel.android.app.fragments.profile;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEmailFragment_MembersInjector implements MembersInjector<AddEmailFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;

  public AddEmailFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise null providers
    // are stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(AddEmailFragment instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on how each
    // provider is bound.
    instance.socialProvider = mSocialProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
  }

  public static MembersInjector<AddEmailFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SocialProvider> mSocialProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider) {
    return new AddEmailFragment_MembersInjector(
        supertypeInjector, mSocialProvider, mReactiveDataFacadeProvider);
  }
}
