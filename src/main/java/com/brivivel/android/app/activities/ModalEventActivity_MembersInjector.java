/*
 * Injects a ModalEventActivity by passing it to the BaseAppActivity injector, with no fields of
 * its own to set. create() is the factory a component uses.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ModalEventActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ModalEventActivity_MembersInjector implements MembersInjector<ModalEventActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;

  public ModalEventActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(ModalEventActivity instance) {
    // A null instance throws at once, so the supertype injector is never called with null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<ModalEventActivity> create(MembersInjector<BaseAppActivity> supertypeInjector) {
    return new ModalEventActivity_MembersInjector(supertypeInjector);
  }
}
