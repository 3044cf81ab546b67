/*
 * Fills a MapListFragment's injected fields. injectMembers first runs the BaseAppFragment injector
 * on the instance, then sets mBookmarkController from its provider, so the base class fields are
 * set first. Both dependencies are fixed at construction, and the asserts reject null ones only
 * when assertions are enabled. create is a static factory that calls the constructor with the same
 * two arguments.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapListFragment_MembersInjector implements MembersInjector<MapListFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<BookmarkController> mBookmarkControllerProvider;

  public MapListFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> mBookmarkControllerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
  }

  @Override
  public void injectMembers(MapListFragment instance) {
    // A null fragment fails with NullPointerException before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mBookmarkController = mBookmarkControllerProvider.get();
  }

  public static MembersInjector<MapListFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<BookmarkController> mBookmarkControllerProvider) {
    return new MapListFragment_MembersInjector(supertypeInjector, mBookmarkControllerProvider);
  }
}
