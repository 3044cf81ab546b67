/*
 * Implements Dagger's MembersInjector for BaseSocialContentAdapter. It keeps one Provider per
 * injected field and, on injectMembers, writes the provided values straight into the adapter's
 * package-private fields. create is a static factory equivalent to the constructor.
 */
package com.brivivel.android.app.adapters.timeline;

import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseSocialContentAdapter. Written by hand in the form Dagger generates.
 */
public final class BaseSocialContentAdapter_MembersInjector implements MembersInjector<BaseSocialContentAdapter> {
  private final Provider<LocalTimelineManager> mLocalTimelineManagerProvider;
  private final Provider<SocialProvider> mSocialProviderProvider;
  private final Provider<FlowUtils> mFlowUtilsProvider;

  public BaseSocialContentAdapter_MembersInjector(Provider<LocalTimelineManager> mLocalTimelineManagerProvider, Provider<SocialProvider> mSocialProviderProvider, Provider<FlowUtils> mFlowUtilsProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise null providers are
    // accepted here.
    assert mLocalTimelineManagerProvider != null;
    this.mLocalTimelineManagerProvider = mLocalTimelineManagerProvider;
    assert mSocialProviderProvider != null;
    this.mSocialProviderProvider = mSocialProviderProvider;
    assert mFlowUtilsProvider != null;
    this.mFlowUtilsProvider = mFlowUtilsProvider;
  }

  @Override
  public void injectMembers(BaseSocialContentAdapter instance) {
    // A null target fails at once with a clear message instead of failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() anew, so whether two adapters share an instance depends on each
    // provider's scope.
    instance.mLocalTimelineManager = mLocalTimelineManagerProvider.get();
    instance.mSocialProvider = mSocialProviderProvider.get();
    instance.mFlowUtils = mFlowUtilsProvider.get();
  }

  public static MembersInjector<BaseSocialContentAdapter> create(Provider<LocalTimelineManager> mLocalTimelineManagerProvider, Provider<SocialProvider> mSocialProviderProvider, Provider<FlowUtils> mFlowUtilsProvider) {
    return new BaseSocialContentAdapter_MembersInjector(mLocalTimelineManagerProvider, mSocialProviderProvider, mFlowUtilsProvider);
  }
}
