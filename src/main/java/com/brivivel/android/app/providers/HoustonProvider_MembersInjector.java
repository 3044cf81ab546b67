/*
 * Fills the seven injected fields of a HoustonProvider from providers it stores when it is
 * constructed; among them are an API key string, an event id string and a Context. The constructor
 * and create() take the providers in the same order. injectMembers() asks each provider once per
 * call, so the values are read when injection happens, not when the injector is made.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import com.brivivel.android.app.persistance.PersistanceManager;
import com.brivivel.android.app.rest.RestClient;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of HoustonProvider. Written by hand in the form Dagger generates.
 */
public final class HoustonProvider_MembersInjector implements MembersInjector<HoustonProvider> {
  private final Provider<PersistanceManager> persistanceManagerProvider;
  private final Provider<RestClient> restClientProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  /**
   * Two providers share the type Provider<String> and differ only by position, so swapping the
   * apiKey and eventId arguments still compiles and puts each value into the other field.
   */
  private final Provider<String> apiKeyProvider;
  private final Provider<String> eventIdProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AppMetadataHelper> metadataHelperProvider;

  public HoustonProvider_MembersInjector(Provider<PersistanceManager> persistanceManagerProvider, Provider<RestClient> restClientProvider, Provider<ObjectMapper> objectMapperProvider, Provider<String> apiKeyProvider, Provider<String> eventIdProvider, Provider<Context> contextProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    // These asserts check nothing unless assertions are enabled at run time.
    assert persistanceManagerProvider != null;
    this.persistanceManagerProvider = persistanceManagerProvider;
    assert restClientProvider != null;
    this.restClientProvider = restClientProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert apiKeyProvider != null;
    this.apiKeyProvider = apiKeyProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert metadataHelperProvider != null;
    this.metadataHelperProvider = metadataHelperProvider;
  }

  @Override
  public void injectMembers(HoustonProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields before it are already assigned and the fields after it stay
    // unset.
    instance.persistanceManager = persistanceManagerProvider.get();
    instance.restClient = restClientProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.apiKey = apiKeyProvider.get();
    instance.eventId = eventIdProvider.get();
    instance.context = contextProvider.get();
    instance.metadataHelper = metadataHelperProvider.get();
  }

  /**
   * A static factory with the same parameter order as the constructor; keep both in step when a
   * field is added.
   */
  public static MembersInjector<HoustonProvider> create(Provider<PersistanceManager> persistanceManagerProvider, Provider<RestClient> restClientProvider, Provider<ObjectMapper> objectMapperProvider, Provider<String> apiKeyProvider, Provider<String> eventIdProvider, Provider<Context> contextProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    return new HoustonProvider_MembersInjector(persistanceManagerProvider, restClientProvider, objectMapperProvider, apiKeyProvider, eventIdProvider, contextProvider, metadataHelperProvider);
  }
}
