/*
 * Member injector for ScheduleFilteredListFragment. After checking for null, it runs the
 * BaseFragment injector on the instance, then sets sessionReminderController from the provider
 * given at construction. The superclass goes first, so the subclass field is always the last one
 * set. create only wraps the constructor.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ScheduleFilteredListFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ScheduleFilteredListFragment_MembersInjector implements MembersInjector<ScheduleFilteredListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;

  /**
   * Both arguments are checked only by asserts, which run only when assertions are enabled.
   */
  public ScheduleFilteredListFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SessionReminderController> sessionReminderControllerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(ScheduleFilteredListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() runs once per injection; whether fragments share the controller depends on how the
    // provider is bound.
    instance.sessionReminderController = sessionReminderControllerProvider.get();
  }

  public static MembersInjector<ScheduleFilteredListFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SessionReminderController> sessionReminderControllerProvider) {
    return new ScheduleFilteredListFragment_MembersInjector(supertypeInjector, sessionReminderControllerProvider);
  }
}
