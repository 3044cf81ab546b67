/*
 * Fills the injected fields of a ProfileContactsFragment in two steps. First the BaseFragment
 * injector sets the superclass fields, then four Providers fill the fields this class declares.
 * The injector and the Providers are fixed at construction and asked again on every injectMembers
 * call.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ProfileContactsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ProfileContactsFragment_MembersInjector implements MembersInjector<ProfileContactsFragment> {
  /**
   * Handles the fields declared on BaseFragment. It must run before the fragment's own fields are
   * set, as injectMembers does.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<FlowUtils> flowUtilsProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<SocialProvider> socialProviderProvider;

  public ProfileContactsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<FlowUtils> flowUtilsProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<SocialProvider> socialProviderProvider) {
    // The asserts check for null only when assertions are enabled. Otherwise a null argument is
    // stored and fails only when injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
  }

  @Override
  public void injectMembers(ProfileContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first, so BaseFragment's fields are in place before this class's own. If
    // it throws, none of the four fields below is set.
    supertypeInjector.injectMembers(instance);
    instance.flowUtils = flowUtilsProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.socialProvider = socialProviderProvider.get();
  }

  /**
   * Builds the injector from the same arguments as the constructor, in the same order.
   */
  public static MembersInjector<ProfileContactsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<FlowUtils> flowUtilsProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<SocialProvider> socialProviderProvider) {
    return new ProfileContactsFragment_MembersInjector(supertypeInjector, flowUtilsProvider, objectMapperProvider, dataFacadeProvider, socialProviderProvider);
  }
}
