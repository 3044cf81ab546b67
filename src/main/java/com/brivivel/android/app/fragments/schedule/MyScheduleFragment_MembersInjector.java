/*
 * Injects a MyScheduleFragment in two steps: the BaseFragment injector sets the superclass fields,
 * then sessionReminderController is taken from its Provider. Both are fixed at construction. The
 * Provider is asked again on every injectMembers call, so each fragment gets whatever instance it
 * returns at that moment.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of MyScheduleFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class MyScheduleFragment_MembersInjector implements MembersInjector<MyScheduleFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;

  public MyScheduleFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SessionReminderController> sessionReminderControllerProvider) {
    // A null argument is caught only with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(MyScheduleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first. If it throws, sessionReminderController stays unset.
    supertypeInjector.injectMembers(instance);
    instance.sessionReminderController = sessionReminderControllerProvider.get();
  }

  /**
   * The same construction in static form, with the arguments in constructor order.
   */
  public static MembersInjector<MyScheduleFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SessionReminderController> sessionReminderControllerProvider) {
    return new MyScheduleFragment_MembersInjector(supertypeInjector, sessionReminderControllerProvider);
  }
}
