/*
 * Dagger members injector for AdsGalleryFragment. It first applies the BaseAppFragment injections
 * through the supertype injector, then sets objectMapper from its provider. create is the factory
 * that pairs the two.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsGalleryFragment_MembersInjector implements MembersInjector<AdsGalleryFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ObjectMapper> objectMapperProvider;

  public AdsGalleryFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector, Provider<ObjectMapper> objectMapperProvider) {  
    // These asserts are checked only when assertions are enabled, so in a normal run null
    // arguments are stored without complaint.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public void injectMembers(AdsGalleryFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class members are injected first, then the fragment's own field.
    supertypeInjector.injectMembers(instance);
    // get() is called again on every injection, so each fragment receives whatever instance the
    // provider returns at that moment.
    instance.objectMapper = objectMapperProvider.get();
  }

  public static MembersInjector<AdsGalleryFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<ObjectMapper> objectMapperProvider) {  
    return new AdsGalleryFragment_MembersInjector(supertypeInjector, objectMapperProvider);
  }
}
