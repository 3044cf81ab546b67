/*
 * Fills a GuideDashboardListFragment's injected fields. The BaseFragment injector runs first, then
 * houstonProvider and keenHelper are assigned from their providers in that order. The structure is
 * the same as the grid fragment's injector and differs only in the fragment type it targets.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of GuideDashboardListFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class GuideDashboardListFragment_MembersInjector implements MembersInjector<GuideDashboardListFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<KeenHelper> keenHelperProvider;

  public GuideDashboardListFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<HoustonProvider> houstonProviderProvider, Provider<KeenHelper> keenHelperProvider) {
    // The null checks here are asserts, so they are skipped unless assertions are enabled; a null
    // provider then fails at its first get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
  }

  @Override
  public void injectMembers(GuideDashboardListFragment instance) {
    // A null fragment gets a NullPointerException with an explicit message before any injection
    // starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the two fields declared for this fragment.
    supertypeInjector.injectMembers(instance);
    instance.houstonProvider = houstonProviderProvider.get();
    instance.keenHelper = keenHelperProvider.get();
  }

  /**
   * Static factory that just calls the constructor.
   */
  public static MembersInjector<GuideDashboardListFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<HoustonProvider> houstonProviderProvider, Provider<KeenHelper> keenHelperProvider) {
    return new GuideDashboardListFragment_MembersInjector(supertypeInjector, houstonProviderProvider, keenHelperProvider);
  }
}
