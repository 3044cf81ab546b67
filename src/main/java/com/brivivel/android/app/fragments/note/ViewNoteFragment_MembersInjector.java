/*
 * Injects a ViewNoteFragment's dependencies. It fills the BaseAppFragment members first, then sets
 * eventId, appId and reactiveDataFacade by calling get on each provider once per injection. create
 * only forwards its arguments to the constructor.
 */
package com.brivivel.android.app.fragments.note;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewNoteFragment_MembersInjector implements MembersInjector<ViewNoteFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<String> mEventIdProvider;
  private final Provider<String> mAppIdProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;

  public ViewNoteFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> mEventIdProvider,
      Provider<String> mAppIdProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider) {
    // These null checks on the providers run only when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mEventIdProvider != null;
    this.mEventIdProvider = mEventIdProvider;
    assert mAppIdProvider != null;
    this.mAppIdProvider = mAppIdProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(ViewNoteFragment instance) {
    // A null fragment is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class members are injected before this class's fields, so the base is set up first.
    supertypeInjector.injectMembers(instance);
    // The two String providers are told apart only by their position. The second constructor
    // argument fills eventId and the third fills appId, so swapping them swaps the ids.
    instance.eventId = mEventIdProvider.get();
    instance.appId = mAppIdProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
  }

  public static MembersInjector<ViewNoteFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> mEventIdProvider,
      Provider<String> mAppIdProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider) {
    return new ViewNoteFragment_MembersInjector(
        supertypeInjector, mEventIdProvider, mAppIdProvider, mReactiveDataFacadeProvider);
  }
}
