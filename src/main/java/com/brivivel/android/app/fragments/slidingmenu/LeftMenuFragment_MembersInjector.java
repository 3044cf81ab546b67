/*
 * Fills the injectable fields of a LeftMenuFragment through Dagger's MembersInjector contract. The
 * constructor, or the static create factory, stores one Provider per field plus an injector for
 * the BaseAppFragment part. injectMembers rejects a null fragment, runs that BaseAppFragment
 * injector first, and then assigns a value from each provider to the fragment's fields. The
 * providers are stored rather than their values, so each injectMembers call asks every Provider
 * again, and the provider's own scoping decides whether fragments share an instance.
 */
package com.brivivel.android.app.fragments.slidingmenu;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.datasets.FeedbackSettingsReactiveDataset;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeftMenuFragment_MembersInjector implements MembersInjector<LeftMenuFragment> {
  /**
   * Handles the fields injected into BaseAppFragment, so this class itself assigns only the nine
   * fields set in injectMembers.
   */
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  /**
   * The two Provider<String> fields cannot be told apart by type, so the argument order of the
   * constructor and create alone decides which one fills appId and which one fills eventId.
   */
  private final Provider<String> mAppIdProvider;
  private final Provider<String> mEventIdProvider;
  private final Provider<HoustonProvider> mHoustonProvider;
  private final Provider<ReactiveDataFacade> mReactiveDataFacadeProvider;
  private final Provider<FeedbackSettingsReactiveDataset> mFeedbackSettingsReactiveDatasetProvider;
  private final Provider<SocialProvider> mSocialProvider;
  private final Provider<KeenHelper> mKeenHelperProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;
  private final Provider<AppMetadataHelper> mAppMetadataHelperProvider;

  public LeftMenuFragment_MembersInjector(MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<String> mAppIdProvider, Provider<String> mEventIdProvider,
      Provider<HoustonProvider> mHoustonProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<FeedbackSettingsReactiveDataset> mFeedbackSettingsReactiveDatasetProvider,
      Provider<SocialProvider> mSocialProvider,
      Provider<KeenHelper> mKeenHelperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    // The asserts are checked only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and fails with a NullPointerException when injectMembers calls get on it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAppIdProvider != null;
    this.mAppIdProvider = mAppIdProvider;
    assert mEventIdProvider != null;
    this.mEventIdProvider = mEventIdProvider;
    assert mHoustonProvider != null;
    this.mHoustonProvider = mHoustonProvider;
    assert mReactiveDataFacadeProvider != null;
    this.mReactiveDataFacadeProvider = mReactiveDataFacadeProvider;
    assert mFeedbackSettingsReactiveDatasetProvider != null;
    this.mFeedbackSettingsReactiveDatasetProvider = mFeedbackSettingsReactiveDatasetProvider;
    assert mSocialProvider != null;
    this.mSocialProvider = mSocialProvider;
    assert mKeenHelperProvider != null;
    this.mKeenHelperProvider = mKeenHelperProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
    assert mAppMetadataHelperProvider != null;
    this.mAppMetadataHelperProvider = mAppMetadataHelperProvider;
  }

  @Override
  public void injectMembers(LeftMenuFragment instance) {
    // A null fragment fails here, before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseAppFragment fields are filled before any of this class's fields, so the base part of
    // the fragment is already populated when the subclass fields are set.
    supertypeInjector.injectMembers(instance);
    // Each get call happens on every injection, so two fragments injected through an unscoped
    // provider receive separate values.
    instance.appId = mAppIdProvider.get();
    instance.eventId = mEventIdProvider.get();
    instance.houstonProvider = mHoustonProvider.get();
    instance.reactiveDataFacade = mReactiveDataFacadeProvider.get();
    instance.feedbackSettingsDataset = mFeedbackSettingsReactiveDatasetProvider.get();
    instance.socialProvider = mSocialProvider.get();
    instance.keenHelper = mKeenHelperProvider.get();
    instance.flowUtils = mFlowUtilsProvider.get();
    instance.appMetadataHelper = mAppMetadataHelperProvider.get();
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor, returning the
   * result typed as the MembersInjector interface.
   */
  public static MembersInjector<LeftMenuFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector, Provider<String> mAppIdProvider,
      Provider<String> mEventIdProvider, Provider<HoustonProvider> mHoustonProvider,
      Provider<ReactiveDataFacade> mReactiveDataFacadeProvider,
      Provider<FeedbackSettingsReactiveDataset> mFeedbackSettingsReactiveDatasetProvider,
      Provider<SocialProvider> mSocialProvider, Provider<KeenHelper> mKeenHelperProvider,
      Provider<FlowUtils> mFlowUtilsProvider,
      Provider<AppMetadataHelper> mAppMetadataHelperProvider) {
    return new LeftMenuFragment_MembersInjector(supertypeInjector, mAppIdProvider,
        mEventIdProvider, mHoustonProvider, mReactiveDataFacadeProvider,
        mFeedbackSettingsReactiveDatasetProvider, mSocialProvider, mKeenHelperProvider,
        mFlowUtilsProvider, mAppMetadataHelperProvider);
  }
}
