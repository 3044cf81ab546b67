/*
 * Dagger members injector for BadgePanelFragment: it holds one provider per injected field plus
 * the injector for the base fragment type, and fills a given instance's fields from them. create
 * builds it from the same arguments as the constructor. injectMembers first runs the base injector
 * so base-class fields are set before this class's four fields.
 */
package com.brivivel.android.app.fragments.settings;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BadgePanelFragment_MembersInjector implements MembersInjector<BadgePanelFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  /**
   * The asserts only run when assertions are enabled, so otherwise a null provider is stored and
   * fails later at get().
   */
  public BadgePanelFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SocialProvider> mSocialProvider, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<HoustonProvider> mHoustonProvider, Provider<OkHttpClient> mOkHttpClientProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(BadgePanelFragment instance) {
    // A null instance fails with an exception before any field is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected before the subclass fields; get() is called once per provider per
    // injection, so each provider decides whether a fresh or a shared object is handed over.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = mSocialProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.okHttpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<BadgePanelFragment> create(MembersInjector<BaseAppFragment> supertypeInjector, Provider<SocialProvider> mSocialProvider, Provider<ReactiveDataFacade> mReactiveDataFacadeProvider, Provider<HoustonProvider> mHoustonProvider, Provider<OkHttpClient> mOkHttpClientProvider) {  
      return new BadgePanelFragment_MembersInjector(supertypeInjector, mSocialProvider, mReactiveDataFacadeProvider, mHoustonProvider, mOkHttpClientProvider);
  }
}
