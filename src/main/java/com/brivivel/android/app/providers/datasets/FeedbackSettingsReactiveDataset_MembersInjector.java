/*
 * Sets the API client and the app-stage id of a FeedbackSettingsReactiveDataset from their
 * providers each time injectMembers is called.
 */
package com.brivivel.android.app.providers.datasets;

import com.brivivel.android.app.rest.BuilderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of FeedbackSettingsReactiveDataset. Written by hand in the form Dagger generates.
 */
public final class FeedbackSettingsReactiveDataset_MembersInjector implements MembersInjector<FeedbackSettingsReactiveDataset> {
  private final Provider<BuilderClient> apiClientProvider;
  private final Provider<String> appStageIdProvider;

  public FeedbackSettingsReactiveDataset_MembersInjector(Provider<BuilderClient> apiClientProvider, Provider<String> appStageIdProvider) {
    // These checks exist only with assertions enabled.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert appStageIdProvider != null;
    this.appStageIdProvider = appStageIdProvider;
  }

  @Override
  public void injectMembers(FeedbackSettingsReactiveDataset instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both values are fetched anew from the providers on every injection.
    instance.apiClient = apiClientProvider.get();
    instance.appStageId = appStageIdProvider.get();
  }

  public static MembersInjector<FeedbackSettingsReactiveDataset> create(Provider<BuilderClient> apiClientProvider, Provider<String> appStageIdProvider) {
    return new FeedbackSettingsReactiveDataset_MembersInjector(apiClientProvider, appStageIdProvider);
  }
}
