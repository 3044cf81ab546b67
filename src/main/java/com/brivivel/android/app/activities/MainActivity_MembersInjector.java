/*
 * Injects a MainActivity purely through the wrapped BaseNavigationDrawerActivity injector, because
 * this injector sets no fields of its own.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of MainActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final MembersInjector<BaseNavigationDrawerActivity> supertypeInjector;

  public MainActivity_MembersInjector(MembersInjector<BaseNavigationDrawerActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Checks for null before delegating. The constructor's assert on the wrapped injector fires
    // only when assertions are enabled; otherwise a null injector fails here instead.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<MainActivity> create(MembersInjector<BaseNavigationDrawerActivity> supertypeInjector) {
    return new MainActivity_MembersInjector(supertypeInjector);
  }
}
