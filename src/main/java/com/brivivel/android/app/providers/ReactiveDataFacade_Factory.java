/*
 * Builds ReactiveDataFacade instances for Dagger. It pulls each constructor dependency from its
 * Provider, then runs the members injector to set the field dependencies. get() calls every
 * provider once per instance, so whether instances share a dependency depends on how that provider
 * is scoped. The constructor asserts run only when the JVM has assertions enabled; otherwise a
 * null provider is stored and fails later, inside get(). create is the static entry point used to
 * wire the factory.
 */
package com.brivivel.android.app.providers;

import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.datasets.ChatReactiveDataset;
import com.brivivel.android.app.rest.BuilderClient;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReactiveDataFacade_Factory implements Factory<ReactiveDataFacade> {
  /**
   * Sets the field dependencies after construction, since those are not constructor parameters.
   */
  private final MembersInjector<ReactiveDataFacade> membersInjector;
  /**
   * Supplies the plain String passed as the first constructor argument.
   */
  private final Provider<String> appIdProvider;
  private final Provider<SocialProvider> socialProvider;
  private final Provider<HoustonProvider> houstonProvider;
  private final Provider<ObjectMapper> mapperProvider;
  private final Provider<ReactivePersistanceEngine> reactivePersistanceEngineProvider;
  private final Provider<BriefcaseHelper> briefcaseHelperProvider;
  private final Provider<BuilderClient> builderClientProvider;
  private final Provider<ChatReactiveDataset> chatReactiveDatasetProvider;

  public ReactiveDataFacade_Factory(
      MembersInjector<ReactiveDataFacade> membersInjector,
      Provider<String> appIdProvider,
      Provider<SocialProvider> socialProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<ReactivePersistanceEngine> reactivePersistanceEngineProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BuilderClient> builderClientProvider,
      Provider<ChatReactiveDataset> chatReactiveDatasetProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert socialProvider != null;
    this.socialProvider = socialProvider;
    assert houstonProvider != null;
    this.houstonProvider = houstonProvider;
    assert mapperProvider != null;
    this.mapperProvider = mapperProvider;
    assert reactivePersistanceEngineProvider != null;
    this.reactivePersistanceEngineProvider = reactivePersistanceEngineProvider;
    assert briefcaseHelperProvider != null;
    this.briefcaseHelperProvider = briefcaseHelperProvider;
    assert builderClientProvider != null;
    this.builderClientProvider = builderClientProvider;
    assert chatReactiveDatasetProvider != null;
    this.chatReactiveDatasetProvider = chatReactiveDatasetProvider;
  }

  @Override
  public ReactiveDataFacade get() {
    // Arguments are positional, so their order must match the ReactiveDataFacade constructor
    // exactly; adding or reordering a constructor parameter means changing this call, the fields
    // and both parameter lists together.
    ReactiveDataFacade instance =
        new ReactiveDataFacade(
            appIdProvider.get(),
            socialProvider.get(),
            houstonProvider.get(),
            mapperProvider.get(),
            reactivePersistanceEngineProvider.get(),
            briefcaseHelperProvider.get(),
            builderClientProvider.get(),
            chatReactiveDatasetProvider.get());
    // Runs only after the constructor returns, so the injected preference fields are still unset
    // while the constructor executes and must not be read there.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same providers in the same order.
   */
  public static Factory<ReactiveDataFacade> create(
      MembersInjector<ReactiveDataFacade> membersInjector,
      Provider<String> appIdProvider,
      Provider<SocialProvider> socialProvider,
      Provider<HoustonProvider> houstonProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<ReactivePersistanceEngine> reactivePersistanceEngineProvider,
      Provider<BriefcaseHelper> briefcaseHelperProvider,
      Provider<BuilderClient> builderClientProvider,
      Provider<ChatReactiveDataset> chatReactiveDatasetProvider) {
    return new ReactiveDataFacade_Factory(
        membersInjector,
        appIdProvider,
        socialProvider,
        houstonProvider,
        mapperProvider,
        reactivePersistanceEngineProvider,
        briefcaseHelperProvider,
        builderClientProvider,
        chatReactiveDatasetProvider);
  }
}
