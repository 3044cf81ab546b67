/*
 * Fills a KeenHelper's four injected fields, two SharedPreferences and two Strings, from
 * providers. There is no supertype injector, so only these fields are set, in declaration order,
 * each from a fresh get() call.
 */
package com.brivivel.android.app.keen;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of KeenHelper. Written by hand in the form Dagger generates.
 */
public final class KeenHelper_MembersInjector implements MembersInjector<KeenHelper> {
  /**
   * The two preference providers share a type, as do the two String providers, so only constructor
   * position tells each pair apart. Swapping them still compiles but assigns the wrong values.
   */
  private final Provider<SharedPreferences> appPreferencesProvider;
  private final Provider<SharedPreferences> attendeePreferencesProvider;
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdProvider;

  public KeenHelper_MembersInjector(Provider<SharedPreferences> appPreferencesProvider, Provider<SharedPreferences> attendeePreferencesProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {
    // These checks only run when assertions are enabled.
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert attendeePreferencesProvider != null;
    this.attendeePreferencesProvider = attendeePreferencesProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
  }

  @Override
  public void injectMembers(KeenHelper instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appPreferences = appPreferencesProvider.get();
    instance.attendeePreferences = attendeePreferencesProvider.get();
    instance.appId = appIdProvider.get();
    instance.eventId = eventIdProvider.get();
  }

  public static MembersInjector<KeenHelper> create(Provider<SharedPreferences> appPreferencesProvider, Provider<SharedPreferences> attendeePreferencesProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {
    return new KeenHelper_MembersInjector(appPreferencesProvider, attendeePreferencesProvider, appIdProvider, eventIdProvider);
  }
}
