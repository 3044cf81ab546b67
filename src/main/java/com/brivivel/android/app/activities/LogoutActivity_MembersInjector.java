/*
 * Injects a LogoutActivity. The BaseAppActivity injector runs first, then applicationPreferences
 * is taken from its SharedPreferences provider.
 */
package com.brivivel.android.app.activities;

import android.content.SharedPreferences;
import com.brivivel.android.app.activities.base.BaseAppActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of LogoutActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class LogoutActivity_MembersInjector implements MembersInjector<LogoutActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;
  /**
   * BaseAppActivity's injector takes two other SharedPreferences providers, and any of them would
   * compile here. The component must therefore pass the provider for the preferences this field is
   * meant to hold.
   */
  private final Provider<SharedPreferences> applicationPreferencesProvider;

  public LogoutActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector, Provider<SharedPreferences> applicationPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert applicationPreferencesProvider != null;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public void injectMembers(LogoutActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Read again on every injection, so a recreated activity gets whatever the provider returns at
    // that time.
    instance.applicationPreferences = applicationPreferencesProvider.get();
  }

  public static MembersInjector<LogoutActivity> create(MembersInjector<BaseAppActivity> supertypeInjector, Provider<SharedPreferences> applicationPreferencesProvider) {
    return new LogoutActivity_MembersInjector(supertypeInjector, applicationPreferencesProvider);
  }
}
