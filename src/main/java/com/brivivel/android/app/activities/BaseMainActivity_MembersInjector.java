/*
 * Injects a BaseMainActivity by running the BaseAppActivity injector on it. It sets no fields of
 * its own, so create() wraps only that supertype injector.
 */
package com.brivivel.android.app.activities;

import com.brivivel.android.app.activities.base.BaseAppActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseMainActivity, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BaseMainActivity_MembersInjector implements MembersInjector<BaseMainActivity> {
  private final MembersInjector<BaseAppActivity> supertypeInjector;

  public BaseMainActivity_MembersInjector(MembersInjector<BaseAppActivity> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(BaseMainActivity instance) {
    // A null instance fails at once with NullPointerException; the constructor's assert is checked
    // only when assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<BaseMainActivity> create(MembersInjector<BaseAppActivity> supertypeInjector) {
    return new BaseMainActivity_MembersInjector(supertypeInjector);
  }
}
