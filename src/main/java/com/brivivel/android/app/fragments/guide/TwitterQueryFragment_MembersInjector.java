/*
 * Member injector for TwitterQueryFragment. injectMembers refuses a null instance, lets the
 * BaseFragment injector fill the inherited fields, then sets appDataFacade, flowUtils and
 * metadataHelper. The values come from the three providers held since construction. create only
 * wraps the constructor.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of TwitterQueryFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class TwitterQueryFragment_MembersInjector implements MembersInjector<TwitterQueryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> appDataFacadeProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  private final Provider<AppMetadataHelper> metadataHelperProvider;

  /**
   * Each argument is checked only by an assert, which runs only when assertions are enabled.
   * Otherwise a null provider shows up later, as a NullPointerException inside injectMembers.
   */
  public TwitterQueryFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> appDataFacadeProvider, Provider<FlowUtils> flowUtilsProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appDataFacadeProvider != null;
    this.appDataFacadeProvider = appDataFacadeProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert metadataHelperProvider != null;
    this.metadataHelperProvider = metadataHelperProvider;
  }

  @Override
  public void injectMembers(TwitterQueryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each of the three fields gets one get() per injection, in this order, after every superclass
    // field is set.
    instance.appDataFacade = appDataFacadeProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.metadataHelper = metadataHelperProvider.get();
  }

  public static MembersInjector<TwitterQueryFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> appDataFacadeProvider, Provider<FlowUtils> flowUtilsProvider, Provider<AppMetadataHelper> metadataHelperProvider) {
    return new TwitterQueryFragment_MembersInjector(supertypeInjector, appDataFacadeProvider, flowUtilsProvider, metadataHelperProvider);
  }
}
