/*
 * Injects a BaseAppActivity. The supplied BaseActivity injector sets the inherited fields first,
 * then eight fields of this class are taken from their providers in declaration order. Several
 * other activity injectors here take this one as their supertype injector, so those activities get
 * these fields before their own. The constructor and create() only store the providers, asserting
 * each is non-null when assertions are enabled.
 */
package com.brivivel.android.app.activities.base;

import android.content.SharedPreferences;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseAppActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BaseAppActivity_MembersInjector implements MembersInjector<BaseAppActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  /**
   * Three providers share the type String and two share SharedPreferences, so the compiler cannot
   * catch swapped arguments. The component must pass them in exactly this order, or ids and
   * preferences land in the wrong fields.
   */
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<String> briefcaseEventIdProvider;
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<SharedPreferences> appSharedPreferencesProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;

  public BaseAppActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector, Provider<String> appIdProvider, Provider<String> eventIdProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<String> briefcaseEventIdProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> appSharedPreferencesProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert appSharedPreferencesProvider != null;
    this.appSharedPreferencesProvider = appSharedPreferencesProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseAppActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first so the BaseActivity fields are in place before this class's own. A
    // provider that throws leaves the later fields unset.
    supertypeInjector.injectMembers(instance);
    // The ids are read from their providers on each injection, so a screen holds whatever values
    // the providers return at that moment.
    instance.appId = appIdProvider.get();
    instance.eventId = eventIdProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
    instance.houstonProvider = houstonProviderProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
    // sharedPreferences and appSharedPreferences come from separate providers of the same type;
    // which store each field holds is decided by the component's bindings.
    instance.appSharedPreferences = appSharedPreferencesProvider.get();
    instance.mAppMetadataHelper = mAppMetadataHelperProvider.get();
  }

  public static MembersInjector<BaseAppActivity> create(MembersInjector<BaseActivity> supertypeInjector, Provider<String> appIdProvider, Provider<String> eventIdProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<String> briefcaseEventIdProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SharedPreferences> appSharedPreferencesProvider, Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    return new BaseAppActivity_MembersInjector(supertypeInjector, appIdProvider, eventIdProvider, briefcaseHelperProvider, briefcaseEventIdProvider, houstonProviderProvider, sharedPreferencesProvider, appSharedPreferencesProvider, mAppMetadataHelperProvider);
  }
}
