/*
 * Fills the injected fields of MapsFilteredListFragment under Dagger's MembersInjector contract.
 * It holds the injector for the BaseFilteredListFragment supertype plus one Provider per field.
 * injectMembers runs the supertype injector first and then asks each provider for a value, so
 * base-class members are in place before reactiveDataFacade and bookmarkController are assigned.
 * create is a static factory that takes the same arguments as the constructor.
 */
package com.brivivel.android.app.fragments.guide.filter;

import com.brivivel.android.app.fragments.guide.MapFiltersFragment.PlacesFilterData;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapsFilteredListFragment_MembersInjector
    implements MembersInjector<MapsFilteredListFragment> {
  private final MembersInjector<BaseFilteredListFragment<PlacesFilterData, Place, MapFeature>>
      supertypeInjector;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<BookmarkController> mBookmarkControllerProvider;

  public MapsFilteredListFragment_MembersInjector(
      MembersInjector<BaseFilteredListFragment<PlacesFilterData, Place, MapFeature>>
          supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider) {
    // These assert checks run only when the JVM has assertions enabled; otherwise a null provider
    // is stored and fails only later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mBookmarkControllerProvider != null;
    this.mBookmarkControllerProvider = mBookmarkControllerProvider;
  }

  @Override
  public void injectMembers(MapsFilteredListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider anew; whether that yields a shared or a fresh object depends on
    // the binding's scope.
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.bookmarkController = mBookmarkControllerProvider.get();
  }

  public static MembersInjector<MapsFilteredListFragment> create(
      MembersInjector<BaseFilteredListFragment<PlacesFilterData, Place, MapFeature>>
          supertypeInjector,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<BookmarkController> mBookmarkControllerProvider) {
    return new MapsFilteredListFragment_MembersInjector(
        supertypeInjector, mReactiveDataFacadeProvider, mBookmarkControllerProvider);
  }
}
