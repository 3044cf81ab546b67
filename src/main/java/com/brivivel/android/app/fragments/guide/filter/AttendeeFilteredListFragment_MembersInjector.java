/*
 * Member injector for AttendeeFilteredListFragment that runs no superclass injector. injectMembers
 * rejects null, then sets dataFacade and bookmarkController straight from the two providers kept
 * since construction. create only wraps the constructor.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of AttendeeFilteredListFragment. Written by hand in the form Dagger generates.
 */
public final class AttendeeFilteredListFragment_MembersInjector implements MembersInjector<AttendeeFilteredListFragment> {
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public AttendeeFilteredListFragment_MembersInjector(Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider) {
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(AttendeeFilteredListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only these two fields are set; no supertype injector runs first.
    instance.dataFacade = dataFacadeProvider.get();
    // get() is called once per injection, so whether fragments share a controller depends on the
    // provider's binding.
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  public static MembersInjector<AttendeeFilteredListFragment> create(Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider) {
    return new AttendeeFilteredListFragment_MembersInjector(dataFacadeProvider, bookmarkControllerProvider);
  }
}
