/*
 * Fills the three injected fields of a SearchFragment through Dagger's MembersInjector contract.
 * The constructor, or create, stores one Provider per field plus an injector for
 * SearchableFragment. injectMembers rejects a null fragment, runs the SearchableFragment injector,
 * then assigns a value from each provider. Providers rather than values are stored, so every
 * injectMembers call asks them again.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Covers the fields handled for SearchableFragment; this class itself assigns only
   * reactiveDataFacade, bookmarkController and sessionReminderController.
   */
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<BookmarkController> mBookmarkControllerProvider;
  private final Provider<SessionReminderController> mSessionReminderControllerProvider;

  public SearchFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    // The asserts are checked only with assertions enabled; otherwise a null provider is stored
    // and fails when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
    assert mSessionReminderControllerProvider != null;
    this.mSessionReminderControllerProvider = mSessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The SearchableFragment fields are filled before the three fields below, so they are already
    // in place when these are assigned.
    supertypeInjector.injectMembers(instance);
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
    instance.sessionReminderController = mSessionReminderControllerProvider.get();
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor.
   */
  public static MembersInjector<SearchFragment> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    return new SearchFragment_MembersInjector(
        supertypeInjector,
        mReactiveDataFacadeProvider,
        mBookmarkControllerProvider,
        mSessionReminderControllerProvider);
  }
}
