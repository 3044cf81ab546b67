/*
 * Dagger members injector for EventBadgeSettingsFragment, which sets eight fields from eight
 * providers after the base-fragment injector has run. The constructor and create take the
 * providers in one fixed order that matches the fields, and injectMembers reads each provider once
 * per call. Adding a field means extending the constructor, create and injectMembers together.
 */
package com.brivivel.android.app.fragments.settings;

import android.content.SharedPreferences;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventBadgeSettingsFragment_MembersInjector implements MembersInjector<EventBadgeSettingsFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<Boolean> isSingleProvider;
  private final Provider<SocialProvider> mSocialProvider;
  /**
   * appIdProvider and eventIdProvider are both Provider<String>, so the type alone does not tell
   * them apart; their position in the constructor and create decides which provider lands in which
   * field.
   */
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;

  /**
   * Each argument is guarded by assert only when assertions are enabled at runtime; otherwise a
   * null is stored unchecked.
   */
  public EventBadgeSettingsFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<Boolean> isSingleProvider, Provider<SocialProvider> mSocialProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<ObjectMapper> mMapperProvider, Provider<KeenHelper> mKeenHelperProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
  }

  @Override
  public void injectMembers(EventBadgeSettingsFragment instance) {
    // A null target throws NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first so base fields are ready before subclass fields are
    // assigned; the two string ids are then read from their own providers, appId before eventId.
    supertypeInjector.injectMembers(instance);
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.isSingle = isSingleProvider.get();
    instance.socialProvider = mSocialProvider.get();
    instance.appId = appIdProvider.get();
    instance.eventId = eventIdProvider.get();
    instance.appPreferences = mSharedPreferencesProvider.get();
    instance.objectMapper = mMapperProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
  }

  /**
   * Static factory that forwards its arguments unchanged and in the same order to the constructor.
   */
  public static MembersInjector<EventBadgeSettingsFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<Boolean> isSingleProvider, Provider<SocialProvider> mSocialProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider, Provider<SharedPreferences> mSharedPreferencesProvider, Provider<ObjectMapper> mMapperProvider, Provider<KeenHelper> mKeenHelperProvider) {  
      return new EventBadgeSettingsFragment_MembersInjector(supertypeInjector, mReactiveDataFacadeProvider, isSingleProvider, mSocialProvider, appIdProvider, eventIdProvider, mSharedPreferencesProvider, mMapperProvider, mKeenHelperProvider);
  }
}
