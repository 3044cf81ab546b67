/*
 * A Dagger MembersInjector that fills the injectable fields of a FeatureBookmarksFragment. It runs
 * the BaseAppFragment injector first, then assigns seven fields, each from its own Provider. Each
 * provider's get is called on every injection, so whether a field receives a shared or a fresh
 * instance depends on how that provider is bound. The static create method builds the same object
 * as the constructor.
 */
package com.brivivel.android.app.fragments.bookmarks;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureBookmarksFragment_MembersInjector implements MembersInjector<FeatureBookmarksFragment> {
  /**
   * Fills the fields declared in BaseAppFragment.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * Supplies the String assigned to briefcaseEventId; which binding supplies it is decided by the
   * component that passes this provider in.
   */
  private final Provider<String> mBriefcaseEventIdProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<BookmarkController> mBookmarkControllerProvider;
  private final Provider<SessionReminderController> mSessionReminderControllerProvider;

  public FeatureBookmarksFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and fails only when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mBriefcaseEventIdProvider != null;
    this.mBriefcaseEventIdProvider = mBriefcaseEventIdProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
    assert mSessionReminderControllerProvider != null;
    this.mSessionReminderControllerProvider = mSessionReminderControllerProvider;
  }

  @Override
  public void injectMembers(FeatureBookmarksFragment instance) {
    // Rejects null explicitly, before any provider is called or any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first, then this class's fields in the order below.
    supertypeInjector.injectMembers(instance);
    // A provider that throws stops injection here and leaves the remaining fields unset.
    instance.briefcaseEventId = mBriefcaseEventIdProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.dataFacade = mReactiveDataFacadeProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
    instance.sessionReminderController = mSessionReminderControllerProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same arguments.
   */
  public static MembersInjector<FeatureBookmarksFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> mBriefcaseEventIdProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BookmarkController> mBookmarkControllerProvider,
      Provider<SessionReminderController> mSessionReminderControllerProvider) {
    return new FeatureBookmarksFragment_MembersInjector(
        supertypeInjector,
        mBriefcaseEventIdProvider,
        mHoustonProvider,
        mReactiveDataFacadeProvider,
        mAppMetadataHelperProvider,
        briefcaseHelperProvider,
        mBookmarkControllerProvider,
        mSessionReminderControllerProvider);
  }
}
