/*
 * Injects a SplashActivity's six fields straight from their providers, with no supertype injector.
 * Unlike the other activity injectors here, it runs no superclass injection, so it leaves any
 * inherited injected fields unset. create() builds one from the component's providers, and every
 * injectMembers call asks each provider again. Whether that yields a fresh or a shared object
 * depends on the component's bindings.
 */
package com.brivivel.android.app.activities;

import android.content.SharedPreferences;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SplashActivity. Written by hand in the form Dagger generates.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<SharedPreferences> appPreferencesProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * All six providers differ in type, so a swapped argument fails to compile rather than filling
   * the wrong field. Each assert checks only when assertions are enabled.
   */
  public SplashActivity_MembersInjector(Provider<HoustonProvider> houstonProviderProvider, Provider<SocialProvider> socialProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<SharedPreferences> appPreferencesProvider, Provider<ObjectMapper> objectMapperProvider) {
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Null is rejected before any provider is asked. After that the providers are called in field
    // order, and one that throws leaves the later fields unset.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.houstonProvider = houstonProviderProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.objectMapper = objectMapperProvider.get();
  }

  public static MembersInjector<SplashActivity> create(Provider<HoustonProvider> houstonProviderProvider, Provider<SocialProvider> socialProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<SharedPreferences> appPreferencesProvider, Provider<ObjectMapper> objectMapperProvider) {
    return new SplashActivity_MembersInjector(houstonProviderProvider, socialProviderProvider, keenHelperProvider, appMetadataHelperProvider, appPreferencesProvider, objectMapperProvider);
  }
}
