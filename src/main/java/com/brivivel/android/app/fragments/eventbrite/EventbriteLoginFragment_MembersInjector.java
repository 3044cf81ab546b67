/*
 * Fills the injected fields of an EventbriteLoginFragment. The BaseFragment injector runs first,
 * then seven fields are assigned in turn from their providers: shared preferences, object mapper,
 * social provider, data facade, an app id string, an event identifier string and a single flag.
 * The three plain-typed providers (two String, one Boolean) are told apart only by position.
 * Swapping the appId and eventIdentifier arguments therefore still compiles but silently crosses
 * the two values.
 */
package com.brivivel.android.app.fragments.eventbrite;

import android.content.SharedPreferences;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of EventbriteLoginFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class EventbriteLoginFragment_MembersInjector implements MembersInjector<EventbriteLoginFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SharedPreferences> prefsProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<String> appIdProvider;
  private final Provider<String> eventIdentifierProvider;
  private final Provider<Boolean> isSingleProvider;

  public EventbriteLoginFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> prefsProvider, Provider<ObjectMapper> objectMapperProvider, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<String> appIdProvider, Provider<String> eventIdentifierProvider, Provider<Boolean> isSingleProvider) {
    // Each assert fires only when assertions are enabled at run time. With them off, a null
    // provider is stored and fails only at its get() in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert eventIdentifierProvider != null;
    this.eventIdentifierProvider = eventIdentifierProvider;
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
  }

  @Override
  public void injectMembers(EventbriteLoginFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so BaseFragment's fields are in place before this
    // fragment's own are written.
    supertypeInjector.injectMembers(instance);
    instance.prefs = prefsProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.appId = appIdProvider.get();
    instance.eventIdentifier = eventIdentifierProvider.get();
    // If isSingle is a primitive boolean field, a null from this provider throws a
    // NullPointerException here during unboxing.
    instance.isSingle = isSingleProvider.get();
  }

  /**
   * Static factory whose parameter order matches the constructor's, including the two String
   * providers that the compiler cannot tell apart.
   */
  public static MembersInjector<EventbriteLoginFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> prefsProvider, Provider<ObjectMapper> objectMapperProvider, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<String> appIdProvider, Provider<String> eventIdentifierProvider, Provider<Boolean> isSingleProvider) {
    return new EventbriteLoginFragment_MembersInjector(supertypeInjector, prefsProvider, objectMapperProvider, socialProviderProvider, dataFacadeProvider, appIdProvider, eventIdentifierProvider, isSingleProvider);
  }
}
