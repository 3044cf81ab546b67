/*
 * Fills BasePostFragment's injected fields. It runs the BaseFragment injector first, then takes a
 * ReactiveDataFacade from the provider into dataManager.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BasePostFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BasePostFragment_MembersInjector implements MembersInjector<BasePostFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> dataManagerProvider;

  public BasePostFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise the arguments are stored as
    // given.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(BasePostFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called once per injected instance, so whether fragments share one facade depends on
    // the provider.
    instance.dataManager = dataManagerProvider.get();
  }

  public static MembersInjector<BasePostFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataManagerProvider) {
    return new BasePostFragment_MembersInjector(supertypeInjector, dataManagerProvider);
  }
}
