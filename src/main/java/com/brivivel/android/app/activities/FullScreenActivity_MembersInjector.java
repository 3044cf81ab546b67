/*
 * Injects a FullScreenActivity by delegating entirely to the BaseAppActivity injector, because
 * there are no fields of its own to assign. create() is the factory a component calls.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of FullScreenActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class FullScreenActivity_MembersInjector implements MembersInjector<FullScreenActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;

  public FullScreenActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(FullScreenActivity instance) {
    // Throws NullPointerException for a null instance; the constructor's assert runs only with
    // assertions enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<FullScreenActivity> create(MembersInjector<BaseAppActivity> supertypeInjector) {
    return new FullScreenActivity_MembersInjector(supertypeInjector);
  }
}
