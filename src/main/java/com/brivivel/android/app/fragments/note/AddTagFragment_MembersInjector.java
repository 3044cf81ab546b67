/*
 * Sets the four injected fields of AddTagFragment from Providers fixed at construction. create is
 * the static factory. injectMembers calls get on each provider at every injection, so whether
 * instances are shared depends on how each provider is scoped. No superclass injector is called,
 * so only these four fields are set here.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of AddTagFragment. Written by hand in the form Dagger generates.
 */
public final class AddTagFragment_MembersInjector implements MembersInjector<AddTagFragment> {
  private final Provider<String> briefcaseEventIdProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public AddTagFragment_MembersInjector(Provider<String> briefcaseEventIdProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<SessionReminderController> sessionReminderControllerProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is accepted
    // here and fails later in injectMembers.
    assert briefcaseEventIdProvider != null;
    this.briefcaseEventIdProvider = briefcaseEventIdProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(AddTagFragment instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, one get call each.
    instance.briefcaseEventId = briefcaseEventIdProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.sessionReminderController = sessionReminderControllerProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<AddTagFragment> create(Provider<String> briefcaseEventIdProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<SessionReminderController> sessionReminderControllerProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    return new AddTagFragment_MembersInjector(briefcaseEventIdProvider, bookmarkControllerProvider, sessionReminderControllerProvider, reactiveDataFacadeProvider);
  }
}
