/*
 * Injects a DetailsActivity only through the supplied BaseNavigationDrawerActivity injector, since
 * it sets no fields of its own. The constructor and create() just keep that injector.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseNavigationDrawerActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of DetailsActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class DetailsActivity_MembersInjector implements MembersInjector<DetailsActivity> {
  private final MembersInjector<BaseNavigationDrawerActivity> supertypeInjector;

  public DetailsActivity_MembersInjector(MembersInjector<BaseNavigationDrawerActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(DetailsActivity instance) {
    // Null is rejected before delegating, so the supertype injector never receives a null
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<DetailsActivity> create(MembersInjector<BaseNavigationDrawerActivity> supertypeInjector) {
    return new DetailsActivity_MembersInjector(supertypeInjector);
  }
}
