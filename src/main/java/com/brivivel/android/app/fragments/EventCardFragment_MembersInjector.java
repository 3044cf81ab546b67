/*
 * Fills EventCardFragment's injected fields after the BaseFragment injector has filled the
 * inherited ones. Seven providers, including two of type String, are passed in by the building
 * component and kept in final fields. Each injectMembers call reads every provider once, in
 * declaration order. The returned values are assigned directly, so scoping decides whether
 * fragments share them.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of EventCardFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class EventCardFragment_MembersInjector implements MembersInjector<EventCardFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  /**
   * appIdProvider and eventIdProvider have the same type, Provider<String>. Only parameter
   * position tells them apart, so swapping them in create or the constructor would compile and put
   * each string in the other field.
   */
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdProvider;

  public EventCardFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> preferencesProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<SocialProvider> socialProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {
    // With assertions disabled, a null provider is stored silently and fails only when
    // injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdProvider != null;
    this.eventIdProvider = eventIdProvider;
  }

  @Override
  public void injectMembers(EventCardFragment instance) {
    // A null fragment throws before any provider or the supertype injector is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are injected before these six. If the supertype injector throws, no
    // event-card field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.preferences = preferencesProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.appId = appIdProvider.get();
    instance.eventId = eventIdProvider.get();
  }

  /**
   * Parameters must follow the constructor's order, especially the trailing appId and eventId
   * pair, which the compiler cannot distinguish.
   */
  public static MembersInjector<EventCardFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> preferencesProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<SocialProvider> socialProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<String> appIdProvider, Provider<String> eventIdProvider) {
    return new EventCardFragment_MembersInjector(supertypeInjector, preferencesProvider, dataFacadeProvider, socialProviderProvider, keenHelperProvider, appIdProvider, eventIdProvider);
  }
}
