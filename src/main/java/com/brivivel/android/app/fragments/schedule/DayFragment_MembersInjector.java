/*
 * Fills a DayFragment's injected fields. The injector keeps the base-class injector and a provider
 * for the reminder controller. Each injectMembers call first runs the BaseAppFragment injection
 * and then writes a controller obtained from the provider.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DayFragment_MembersInjector implements MembersInjector<DayFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<SessionReminderController> mSessionReminderControllerProvider;

  public DayFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    // These asserts run only when the JVM has assertions enabled; without that, a null argument is
    // stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionReminderControllerProvider != null;
    this.mSessionReminderControllerProvider = mSessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(DayFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the DayFragment field, so the superclass state is in
    // place first.
    supertypeInjector.injectMembers(instance);
    instance.sessionReminderController = mSessionReminderControllerProvider.get();
  }

  public static MembersInjector<DayFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    return new DayFragment_MembersInjector(supertypeInjector, mSessionReminderControllerProvider);
  }
}
