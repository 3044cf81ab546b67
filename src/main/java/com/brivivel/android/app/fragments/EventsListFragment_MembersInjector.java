/*
 * Fills an EventsListFragment's injected fields by first running the injector for its
 * SearchableFragment superclass and then setting appId, houstonProvider and dataFacade from the
 * matching providers. The static create factory only forwards to the constructor, so either way
 * yields the same injector.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.SearchableFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventsListFragment_MembersInjector implements MembersInjector<EventsListFragment> {
  private final MembersInjector<SearchableFragment> supertypeInjector;
  private final Provider<String> appIdProvider;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  public EventsListFragment_MembersInjector(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<String> appIdProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(EventsListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own, so the inherited dependencies are
    // already set when the subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so whether each fragment gets a new or shared object
    // depends on how each provider is bound.
    instance.appId = appIdProvider.get();
    instance.houstonProvider = houstonProvider.get();
    instance.dataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<EventsListFragment> create(
      MembersInjector<SearchableFragment> supertypeInjector,
      Provider<String> appIdProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {  
    return new EventsListFragment_MembersInjector(supertypeInjector, appIdProvider, houstonProvider, reactiveDataFacadeProvider);
  }
}
