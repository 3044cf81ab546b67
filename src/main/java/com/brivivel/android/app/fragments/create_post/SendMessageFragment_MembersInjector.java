/*
 * Fills the injected fields of a SendMessageFragment in a fixed order: the BasePostFragment
 * injector first, then the social provider, object mapper, flow utilities and timeline manager,
 * each pulled from its own Provider. The providers are fixed at construction, so one injector can
 * serve any number of fragments. Each call asks every provider again, because no fetched value is
 * cached here.
 */
package com.brivivel.android.app.fragments.create_post;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SendMessageFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SendMessageFragment_MembersInjector implements MembersInjector<SendMessageFragment> {
  private final MembersInjector<BasePostFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  private final Provider<LocalTimelineManager> timelineManagerProvider;

  public SendMessageFragment_MembersInjector(MembersInjector<BasePostFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ObjectMapper> objectMapperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<LocalTimelineManager> timelineManagerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert timelineManagerProvider != null;
    this.timelineManagerProvider = timelineManagerProvider;
  }

  @Override
  public void injectMembers(SendMessageFragment instance) {
    // A null fragment is rejected before any provider's get() runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass fields, so the BasePostFragment part is filled first; every
    // injector here uses this superclass-then-subclass order.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProviderProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.timelineManager = timelineManagerProvider.get();
  }

  /**
   * Static factory equal to the constructor; the arguments must keep the constructor's order.
   */
  public static MembersInjector<SendMessageFragment> create(MembersInjector<BasePostFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ObjectMapper> objectMapperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<LocalTimelineManager> timelineManagerProvider) {
    return new SendMessageFragment_MembersInjector(supertypeInjector, socialProviderProvider, objectMapperProvider, flowUtilsProvider, timelineManagerProvider);
  }
}
