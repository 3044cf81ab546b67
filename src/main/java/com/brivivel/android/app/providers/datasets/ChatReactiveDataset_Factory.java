/*
 * Builds ChatReactiveDataset instances for dependency injection. Each get() call takes a value
 * from each of the four providers, passes them to the constructor, and then lets the members
 * injector fill the instance's injected fields before returning it. The static create method only
 * wraps the constructor, so callers hold the Factory interface rather than this concrete type.
 */
package com.brivivel.android.app.providers.datasets;

import android.content.SharedPreferences;
import android.os.Handler;

import com.brivivel.android.app.providers.SocialProvider;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatReactiveDataset_Factory
    implements Factory<ChatReactiveDataset> {

  private final MembersInjector<ChatReactiveDataset> membersInjector;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ObjectMapper> mapperProvider;

  private final Provider<Handler> writeHandlerProvider;

  private final Provider<SocialProvider> socialProvider;

  public ChatReactiveDataset_Factory(
      MembersInjector<ChatReactiveDataset> membersInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<Handler> writeHandlerProvider,
      Provider<SocialProvider> socialProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider is stored and fails later inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert writeHandlerProvider != null;
    this.writeHandlerProvider = writeHandlerProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
  }

  @Override
  public ChatReactiveDataset get() {
    // No instance is reused: every call builds a new dataset. Whether the four dependencies are
    // shared between datasets depends on the providers passed in.
    ChatReactiveDataset instance = new ChatReactiveDataset(
        sharedPreferencesProvider.get(), 
        mapperProvider.get(), 
        writeHandlerProvider.get(), 
        socialProvider.get());
    // Field injection runs after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChatReactiveDataset> create(
      MembersInjector<ChatReactiveDataset> membersInjector,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<Handler> writeHandlerProvider,
      Provider<SocialProvider> socialProvider) {    
    return new ChatReactiveDataset_Factory(membersInjector, sharedPreferencesProvider, mapperProvider, writeHandlerProvider, socialProvider);
  }
}
