/*
 * Injects a SchedulePagerFragment: the BaseFragment injector sets the superclass fields first,
 * then mPrefs is set from a SharedPreferences Provider that is asked again on each call.
 */
package com.brivivel.android.app.fragments.schedule;

import android.content.SharedPreferences;
import com.brivivel.android.app.fragments.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SchedulePagerFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SchedulePagerFragment_MembersInjector implements MembersInjector<SchedulePagerFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SharedPreferences> mPrefsProvider;

  public SchedulePagerFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> mPrefsProvider) {
    // These asserts act only when assertions are enabled. Otherwise a null is stored and fails at
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override
  public void injectMembers(SchedulePagerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first. If that throws, mPrefs is left as it was.
    supertypeInjector.injectMembers(instance);
    instance.mPrefs = mPrefsProvider.get();
  }

  /**
   * Static form of the constructor, with the same arguments.
   */
  public static MembersInjector<SchedulePagerFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SharedPreferences> mPrefsProvider) {
    return new SchedulePagerFragment_MembersInjector(supertypeInjector, mPrefsProvider);
  }
}
