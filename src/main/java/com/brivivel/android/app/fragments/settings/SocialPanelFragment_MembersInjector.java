/*
 * Dagger members injector for SocialPanelFragment that, after running the base-fragment injector,
 * sets the data facade, object mapper and social provider fields from three providers. create and
 * the constructor take the same four arguments in the same order.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialPanelFragment_MembersInjector implements MembersInjector<SocialPanelFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<ObjectMapper> mMapperProvider;
  private final Provider<SocialProvider> mSocialProvider;

  /**
   * Null arguments are caught only by assert, so with assertions off they are stored and fail at
   * the first get().
   */
  public SocialPanelFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<ObjectMapper> mMapperProvider, Provider<SocialProvider> mSocialProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mMapperProvider != null;
    this.mMapperProvider = mMapperProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
  }

  @Override
  public void injectMembers(SocialPanelFragment instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set before the three subclass fields, and each provider is asked once per
    // injection.
    supertypeInjector.injectMembers(instance);
    instance.dataFacade = mReactiveDataFacadeProvider.get();
    instance.objectMapper = mMapperProvider.get();
    instance.socialProvider = mSocialProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same arguments.
   */
  public static MembersInjector<SocialPanelFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<ObjectMapper> mMapperProvider, Provider<SocialProvider> mSocialProvider) {  
      return new SocialPanelFragment_MembersInjector(supertypeInjector, mReactiveDataFacadeProvider, mMapperProvider, mSocialProvider);
  }
}
