/*
 * Fills a GuideDashboardFragment's injected fields. The BaseFragment injector runs first, then the
 * houstonProvider field is set from its provider, fetched again on every injectMembers call.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of GuideDashboardFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class GuideDashboardFragment_MembersInjector implements MembersInjector<GuideDashboardFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<HoustonProvider> houstonProviderProvider;

  public GuideDashboardFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<HoustonProvider> houstonProviderProvider) {
    // The asserts run only with assertions enabled; without them a null provider fails later, at
    // get() during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
  }

  @Override
  public void injectMembers(GuideDashboardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes before the subclass field, matching the other fragment injectors.
    supertypeInjector.injectMembers(instance);
    instance.houstonProvider = houstonProviderProvider.get();
  }

  /**
   * Static factory that passes both arguments unchanged to the constructor.
   */
  public static MembersInjector<GuideDashboardFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<HoustonProvider> houstonProviderProvider) {
    return new GuideDashboardFragment_MembersInjector(supertypeInjector, houstonProviderProvider);
  }
}
