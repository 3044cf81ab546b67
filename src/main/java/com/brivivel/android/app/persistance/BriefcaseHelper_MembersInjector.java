/*
 * Fills the three injected fields of a BriefcaseHelper from providers it stores when it is
 * constructed. The constructor and create() take the same three providers in the same order.
 * injectMembers() calls each provider once per instance, so a provider that makes new objects
 * gives each helper its own object.
 */
package com.brivivel.android.app.persistance;

import android.content.SharedPreferences;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BriefcaseHelper. Written by hand in the form Dagger generates.
 */
public final class BriefcaseHelper_MembersInjector implements MembersInjector<BriefcaseHelper> {
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<SharedPreferences> appPreferencesProvider;

  public BriefcaseHelper_MembersInjector(Provider<SocialProvider> socialProviderProvider, Provider<ObjectMapper> objectMapperProvider, Provider<SharedPreferences> appPreferencesProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider is stored
    // and fails later, when injectMembers calls it.
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public void injectMembers(BriefcaseHelper instance) {
    // A null instance fails here with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in this order, and the injector sits in the same package as
    // BriefcaseHelper, so the fields must not be private.
    instance.socialProvider = socialProviderProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }

  /**
   * A static factory that matches the constructor; the parameter order has to stay the same in
   * both.
   */
  public static MembersInjector<BriefcaseHelper> create(Provider<SocialProvider> socialProviderProvider, Provider<ObjectMapper> objectMapperProvider, Provider<SharedPreferences> appPreferencesProvider) {
    return new BriefcaseHelper_MembersInjector(socialProviderProvider, objectMapperProvider, appPreferencesProvider);
  }
}
