/*
 * Injects a BaseActivity's keenHelper from its provider. It has no supertype injector of its own,
 * so it is the last step when BaseAppActivity_MembersInjector delegates to it.
 */
package com.brivivel.android.app.activities.base;

import com.brivivel.android.app.keen.KeenHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseActivity. Written by hand in the form Dagger generates.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<KeenHelper> keenHelperProvider;

  public BaseActivity_MembersInjector(Provider<KeenHelper> keenHelperProvider) {
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Null fails with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.keenHelper = keenHelperProvider.get();
  }

  public static MembersInjector<BaseActivity> create(Provider<KeenHelper> keenHelperProvider) {
    return new BaseActivity_MembersInjector(keenHelperProvider);
  }
}
