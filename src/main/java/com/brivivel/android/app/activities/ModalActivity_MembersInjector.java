/*
 * Injects a ModalActivity through the BaseAppActivity injector alone, since this class has no
 * fields to assign.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ModalActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ModalActivity_MembersInjector implements MembersInjector<ModalActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;

  public ModalActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(ModalActivity instance) {
    // Null is refused with NullPointerException before delegating; the constructor's assert checks
    // only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<ModalActivity> create(MembersInjector<BaseAppActivity> supertypeInjector) {
    return new ModalActivity_MembersInjector(supertypeInjector);
  }
}
