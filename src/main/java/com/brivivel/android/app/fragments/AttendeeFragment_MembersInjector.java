/*
 * Fills AttendeeFragment's three injected fields from providers passed in through create. Unlike
 * the chat and event-card injectors, it takes no supertype injector, so nothing is filled for a
 * superclass first. Every injectMembers call asks each provider again, so whether two fragments
 * share an instance depends on the scope behind each provider.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of AttendeeFragment. Written by hand in the form Dagger generates.
 */
public final class AttendeeFragment_MembersInjector implements MembersInjector<AttendeeFragment> {
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  public AttendeeFragment_MembersInjector(Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<FlowUtils> flowUtilsProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and fails later, inside injectMembers.
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  @Override
  public void injectMembers(AttendeeFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataFacade = dataFacadeProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  public static MembersInjector<AttendeeFragment> create(Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<FlowUtils> flowUtilsProvider) {
    return new AttendeeFragment_MembersInjector(dataFacadeProvider, bookmarkControllerProvider, flowUtilsProvider);
  }
}
