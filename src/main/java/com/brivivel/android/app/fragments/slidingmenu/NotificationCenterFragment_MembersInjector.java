/*
 * Fills a NotificationCenterFragment's injected fields. The BaseFragment injector runs first; then
 * the data facade, the briefcase helper and the app id are taken from their providers and
 * assigned. Every injectMembers call invokes get() again, so injecting twice replaces all three
 * fields.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of NotificationCenterFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class NotificationCenterFragment_MembersInjector implements MembersInjector<NotificationCenterFragment> {
  /**
   * Sets the fields declared in BaseFragment before this class sets its own.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<String> appIdProvider;

  public NotificationCenterFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<String> appIdProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider goes unnoticed until
    // injectMembers dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public void injectMembers(NotificationCenterFragment instance) {
    // Fails before the supertype injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.briefcaseHelper = briefcaseHelperProvider.get();
    instance.appId = appIdProvider.get();
  }

  /**
   * Forwards its arguments to the constructor unchanged.
   */
  public static MembersInjector<NotificationCenterFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<BriefcaseHelper> briefcaseHelperProvider, Provider<String> appIdProvider) {
    return new NotificationCenterFragment_MembersInjector(supertypeInjector, reactiveDataFacadeProvider, briefcaseHelperProvider, appIdProvider);
  }
}
