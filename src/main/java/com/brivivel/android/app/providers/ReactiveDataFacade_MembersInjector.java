/*
 * Sets the two SharedPreferences fields of a ReactiveDataFacade after it is built: the global
 * preferences go to applicationPreferences and the event preferences to attendeePreferences. Each
 * call takes fresh values from both providers.
 */
package com.brivivel.android.app.providers;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReactiveDataFacade_MembersInjector implements MembersInjector<ReactiveDataFacade> {
  /**
   * Both providers have the same type, so only their position tells them apart: the first feeds
   * applicationPreferences, the second attendeePreferences.
   */
  private final Provider<SharedPreferences> mGlobalPrefsProvider;
  private final Provider<SharedPreferences> mEventPrefsProvider;

  public ReactiveDataFacade_MembersInjector(
      Provider<SharedPreferences> mGlobalPrefsProvider,
      Provider<SharedPreferences> mEventPrefsProvider) {
    assert mGlobalPrefsProvider != null;
    this.mGlobalPrefsProvider = mGlobalPrefsProvider;
    assert mEventPrefsProvider != null;
    this.mEventPrefsProvider = mEventPrefsProvider;
  }

  @Override
  public void injectMembers(ReactiveDataFacade instance) {
    // A null target is rejected with an explicit message rather than failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.applicationPreferences = mGlobalPrefsProvider.get();
    instance.attendeePreferences = mEventPrefsProvider.get();
  }

  public static MembersInjector<ReactiveDataFacade> create(
      Provider<SharedPreferences> mGlobalPrefsProvider,
      Provider<SharedPreferences> mEventPrefsProvider) {
    return new ReactiveDataFacade_MembersInjector(mGlobalPrefsProvider, mEventPrefsProvider);
  }
}
