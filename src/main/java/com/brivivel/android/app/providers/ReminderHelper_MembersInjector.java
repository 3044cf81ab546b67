/*
 * Sets the five injected fields of a ReminderHelper from their providers. create builds the
 * injector and injectMembers fills an existing instance.
 */
package com.brivivel.android.app.providers;

import android.content.Context;
import com.brivivel.android.app.persistance.BriefcaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ReminderHelper. Written by hand in the form Dagger generates.
 */
public final class ReminderHelper_MembersInjector implements MembersInjector<ReminderHelper> {
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<Context> contextProvider;
  private final Provider<String> appIdProvider;
  private final Provider<String> briefcaseEventIdProvider;

  public ReminderHelper_MembersInjector(Provider<HoustonProvider> houstonProviderProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<String> briefcaseEventIdProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider surfaces later, at
    // injectMembers.
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
  }

  @Override
  public void injectMembers(ReminderHelper instance) {
    // A null target is refused before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so each provider decides whether instances are shared or made
    // anew. The two String values come from separate providers in this fixed order.
    instance.houstonProvider = houstonProviderProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.context = contextProvider.get();
    instance.appId = appIdProvider.get();
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
  }

  public static MembersInjector<ReminderHelper> create(Provider<HoustonProvider> houstonProviderProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<Context> contextProvider, Provider<String> appIdProvider, Provider<String> briefcaseEventIdProvider) {
    return new ReminderHelper_MembersInjector(houstonProviderProvider, briefcaseHelperProvider, contextProvider, appIdProvider, briefcaseEventIdProvider);
  }
}
