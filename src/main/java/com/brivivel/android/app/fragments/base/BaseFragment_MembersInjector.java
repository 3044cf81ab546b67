/*
 * BaseFragment has no injected fields, so injectMembers only rejects null and otherwise leaves the
 * instance unchanged. Subclass injectors receive it as their supertype injector and call it first.
 */
package com.brivivel.android.app.fragments.base;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseFragment. Written by hand in the form Dagger generates.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {

  public BaseFragment_MembersInjector() {
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
  }

  public static MembersInjector<BaseFragment> create() {
    return new BaseFragment_MembersInjector();
  }
}
