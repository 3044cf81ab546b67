/*
 * Dagger members injector for ProfileSettingsFragment: it stores six field providers plus the
 * base-fragment injector. On each injectMembers call it runs the base injector and then copies one
 * value from each provider into the matching field. create is a static factory taking the same
 * arguments as the constructor.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingsFragment_MembersInjector implements MembersInjector<ProfileSettingsFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  /**
   * Two Provider<String> fields share a type, so only argument position separates the app id
   * provider from the event id provider.
   */
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdProvider;

  /**
   * Each argument is checked with assert, which is active only when assertions are enabled.
   */
  public ProfileSettingsFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<SocialProvider> mSocialProvider, Provider<HoustonProvider> mHoustonProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
  }

  @Override
  public void injectMembers(ProfileSettingsFragment instance) {
    // Rejects a null target with an explicit NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class injection runs first; here the reactive data facade provider feeds the field
    // named dataFacade, not a field named reactiveDataFacade as in the badge injectors.
    supertypeInjector.injectMembers(instance);
    instance.dataFacade = mReactiveDataFacadeProvider.get();
    instance.preferences = mSharedPreferencesProvider.get();
    instance.socialProvider = mSocialProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    // appId and eventId are read from separate providers on every injection, so the fields hold
    // whatever those providers return at that moment.
    instance.appId = appIdProvider.get();
    instance.eventId = eventIdProvider.get();
  }

  /**
   * Forwards its arguments unchanged to the constructor.
   */
  public static MembersInjector<ProfileSettingsFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<SocialProvider> mSocialProvider, Provider<HoustonProvider> mHoustonProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {  
      return new ProfileSettingsFragment_MembersInjector(supertypeInjector, mReactiveDataFacadeProvider, mSharedPreferencesProvider, mSocialProvider, mHoustonProvider, appIdProvider, eventIdProvider);
  }
}
