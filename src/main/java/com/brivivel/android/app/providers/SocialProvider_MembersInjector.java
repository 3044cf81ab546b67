/*
 * Fills the jsonMapper, keenHelper and context fields of a SocialProvider from three providers.
 * The providers are fixed when the injector is built through the constructor or create. Each
 * injectMembers call asks every provider for a value again, so whether instances are shared
 * depends on the providers themselves.
 */
package com.brivivel.android.app.providers;

import android.content.Context;

import com.brivivel.android.app.keen.KeenHelper;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialProvider_MembersInjector implements MembersInjector<SocialProvider> {
  private final Provider<ObjectMapper> mMapperProvider;

  private final Provider<KeenHelper> mKeenHelperProvider;

  private final Provider<Context> mContextProvider;

  public SocialProvider_MembersInjector(
      Provider<ObjectMapper> mMapperProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<Context> mContextProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and throws a NullPointerException at get().
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public void injectMembers(SocialProvider instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.jsonMapper = mMapperProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
    instance.context = mContextProvider.get();
  }

  public static MembersInjector<SocialProvider> create(
      Provider<ObjectMapper> mMapperProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<Context> mContextProvider) {
    return new SocialProvider_MembersInjector(mMapperProvider, mKeenHelperProvider, mContextProvider);
  }
}
