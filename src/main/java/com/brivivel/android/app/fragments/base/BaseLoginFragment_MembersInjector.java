/*
 * Fills BaseLoginFragment's seven injected fields. injectMembers rejects a null fragment, runs the
 * BaseFragment injector, then calls get() once on each provider in declaration order and writes
 * the result straight into the fragment's field of the same role. The constructor only keeps the
 * providers, and a provider is consulted again on every injectMembers call, so how instances are
 * shared comes from the providers' scopes. The fields are assigned directly, so they must be
 * reachable from this package.
 */
package com.brivivel.android.app.fragments.base;

import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseLoginFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BaseLoginFragment_MembersInjector implements MembersInjector<BaseLoginFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  /**
   * The value comes from whatever binding the graph gives to this String provider. It is read once
   * per injection, like the others.
   */
  private final Provider<String> appIdProvider;

  /**
   * Assertions check the arguments only when they are enabled at run time. The parameter order
   * matches create's.
   */
  public BaseLoginFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ObjectMapper> objectMapperProvider, Provider<KeenHelper> keenHelperProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<String> appIdProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
  }

  @Override
  public void injectMembers(BaseLoginFragment instance) {
    if (instance == null) {
      // Fails before any provider is called, so a null instance resolves no dependency.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before the fields of this class.
    supertypeInjector.injectMembers(instance);
    // Assigned one at a time in this order. If a provider throws, the fields before it stay set
    // and the rest keep their previous values.
    instance.socialProvider = socialProviderProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.appId = appIdProvider.get();
  }

  public static MembersInjector<BaseLoginFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<ObjectMapper> objectMapperProvider, Provider<KeenHelper> keenHelperProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<String> appIdProvider) {
    // Forwards its arguments unchanged. Because the types differ, a misordered call does not
    // compile, apart from any two Providers that share a type.
    return new BaseLoginFragment_MembersInjector(supertypeInjector, socialProviderProvider, dataFacadeProvider, objectMapperProvider, keenHelperProvider, appMetadataHelperProvider, flowUtilsProvider, appIdProvider);
  }
}
