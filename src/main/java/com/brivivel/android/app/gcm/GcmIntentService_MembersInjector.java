/*
 * Fills the four injectable fields of GcmIntentService from providers, after first running the
 * injector of its IntentService superclass. The providers are passed in once, through the
 * constructor or create, and kept. Each injectMembers call asks every provider for a value again,
 * so whether an instance is shared depends on the provider itself.
 */
package com.brivivel.android.app.gcm;

import android.app.IntentService;
import android.content.SharedPreferences;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GcmIntentService_MembersInjector implements MembersInjector<GcmIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<BriefcaseHelper> mBriefcaseHelperProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<SharedPreferences> mAppSharedPrefsProvider;

  public GcmIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<SharedPreferences> mAppSharedPrefsProvider) {  
    // The asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mBriefcaseHelperProvider != null;
    this.mBriefcaseHelperProvider = mBriefcaseHelperProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert mAppSharedPrefsProvider != null;
    this.mAppSharedPrefsProvider = mAppSharedPrefsProvider;
  }

  @Override
  public void injectMembers(GcmIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before the service's own fields.
    supertypeInjector.injectMembers(instance);
    // The fields are assigned directly, so they must stay non-private and in this package.
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.briefcaseHelper = mBriefcaseHelperProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.sharedPreferences = mAppSharedPrefsProvider.get();
  }

  /**
   * Static factory that does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<GcmIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BriefcaseHelper> mBriefcaseHelperProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<SharedPreferences> mAppSharedPrefsProvider) {  
      return new GcmIntentService_MembersInjector(supertypeInjector, mReactiveDataFacadeProvider, mBriefcaseHelperProvider, mAppMetadataHelperProvider, mAppSharedPrefsProvider);
  }
}
