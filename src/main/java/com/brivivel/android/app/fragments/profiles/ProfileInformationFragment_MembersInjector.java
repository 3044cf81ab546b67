/*
 * Fills the injected fields of a ProfileInformationFragment: the BaseFragment injector first, then
 * dataFacade and flowUtils from their Providers. The Providers are asked again on each
 * injectMembers call.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ProfileInformationFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ProfileInformationFragment_MembersInjector implements MembersInjector<ProfileInformationFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  public ProfileInformationFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<FlowUtils> flowUtilsProvider) {
    // A null argument passes when assertions are disabled and fails only at the first
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  @Override
  public void injectMembers(ProfileInformationFragment instance) {
    // The check comes before any field is touched, so a null fragment never reaches the superclass
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first. A throw here leaves dataFacade and flowUtils unset.
    supertypeInjector.injectMembers(instance);
    instance.dataFacade = dataFacadeProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static MembersInjector<ProfileInformationFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<FlowUtils> flowUtilsProvider) {
    return new ProfileInformationFragment_MembersInjector(supertypeInjector, dataFacadeProvider, flowUtilsProvider);
  }
}
