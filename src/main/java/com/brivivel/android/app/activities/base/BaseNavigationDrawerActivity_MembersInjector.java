/*
 * Injects a BaseNavigationDrawerActivity. The BaseAppActivity injector runs first, then eventId,
 * appId and metadataHelper are set from this injector's providers, which the constructor and
 * create() keep.
 */
package com.brivivel.android.app.activities.base;

import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseNavigationDrawerActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BaseNavigationDrawerActivity_MembersInjector implements MembersInjector<BaseNavigationDrawerActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  private final Provider<String> eventIdProvider;
  private final Provider<String> appIdProvider;
  private final Provider<AppMetadataHelper> metadataHelperProvider;

  /**
   * The event id provider comes before the app id provider here, the reverse of BaseAppActivity's
   * injector. Both are String, so a swap compiles and fills the wrong field.
   */
  public BaseNavigationDrawerActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector, Provider<String> eventIdProvider, Provider<String> appIdProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert metadataHelperProvider != null;
    this.metadataHelperProvider = metadataHelperProvider;
  }

  @Override
  public void injectMembers(BaseNavigationDrawerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These are written after the supertype injection. If these names refer to the same fields
    // that BaseAppActivity's injector sets, the values from these providers are the ones kept.
    instance.eventId = eventIdProvider.get();
    instance.appId = appIdProvider.get();
    instance.metadataHelper = metadataHelperProvider.get();
  }

  public static MembersInjector<BaseNavigationDrawerActivity> create(MembersInjector<BaseAppActivity> supertypeInjector, Provider<String> eventIdProvider, Provider<String> appIdProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    return new BaseNavigationDrawerActivity_MembersInjector(supertypeInjector, eventIdProvider, appIdProvider, metadataHelperProvider);
  }
}
