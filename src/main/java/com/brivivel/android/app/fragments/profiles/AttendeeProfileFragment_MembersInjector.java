/*
 * Fills seven fields of an AttendeeProfileFragment, each from its own Provider held since
 * construction. Unlike the other fragment injectors here, it takes no supertype injector, so
 * nothing is set for a superclass and the fragment gets exactly these seven values. Every
 * injectMembers call asks each Provider anew, so whether two fragments share an instance depends
 * on what that Provider returns.
 */
package com.brivivel.android.app.fragments.profiles;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of AttendeeProfileFragment. Written by hand in the form Dagger generates.
 */
public final class AttendeeProfileFragment_MembersInjector implements MembersInjector<AttendeeProfileFragment> {
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  /**
   * Gives a boxed Boolean, which injectMembers copies into isSingle on each call.
   */
  private final Provider<Boolean> isSingleProvider;
  private final Provider<GuideActionFabController> guideActionFabControllerProvider;

  public AttendeeProfileFragment_MembersInjector(Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ObjectMapper> objectMapperProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<Boolean> isSingleProvider, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    // Each assert runs only with assertions enabled. Without them a null Provider is kept and
    // fails with a NullPointerException at the first injectMembers.
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
    assert guideActionFabControllerProvider != null;
    this.guideActionFabControllerProvider = guideActionFabControllerProvider;
  }

  @Override
  public void injectMembers(AttendeeProfileFragment instance) {
    // A null fragment is refused before any Provider is asked, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned in constructor argument order. If a Provider throws, the fields
    // before it stay set and the rest keep their old values.
    instance.socialProvider = socialProviderProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.isSingle = isSingleProvider.get();
    instance.guideActionFabController = guideActionFabControllerProvider.get();
  }

  /**
   * Builds the same injector as the constructor but returns it typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<AttendeeProfileFragment> create(Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ObjectMapper> objectMapperProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<Boolean> isSingleProvider, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    return new AttendeeProfileFragment_MembersInjector(socialProviderProvider, dataFacadeProvider, objectMapperProvider, keenHelperProvider, flowUtilsProvider, isSingleProvider, guideActionFabControllerProvider);
  }
}
