/*
 * Fills the single injected ObjectMapper field of a PersistanceManager from a provider it stores
 * when it is constructed.
 */
package com.brivivel.android.app.persistance;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of PersistanceManager. Written by hand in the form Dagger generates.
 */
public final class PersistanceManager_MembersInjector implements MembersInjector<PersistanceManager> {
  private final Provider<ObjectMapper> objectMapperProvider;

  public PersistanceManager_MembersInjector(Provider<ObjectMapper> objectMapperProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails at the first
    // injection.
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public void injectMembers(PersistanceManager instance) {
    // A null instance gets a NullPointerException with a message, before the provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.objectMapper = objectMapperProvider.get();
  }

  public static MembersInjector<PersistanceManager> create(Provider<ObjectMapper> objectMapperProvider) {
    return new PersistanceManager_MembersInjector(objectMapperProvider);
  }
}
