/*
 * Fills the injected fields of PhotoDetailsFragment: the KeenHelper, the social provider, the data
 * facade, the LocalTimelineManager and FlowUtils. One injector is built by create from the
 * BaseFragment injector and five providers. Each injectMembers call runs the superclass injector
 * first, then assigns each field from its provider in declaration order.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of PhotoDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class PhotoDetailsFragment_MembersInjector implements MembersInjector<PhotoDetailsFragment> {
  /**
   * Covers the fields BaseFragment declares; the five providers below cover only
   * PhotoDetailsFragment's own fields.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<LocalTimelineManager> timelineManagerProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  /**
   * The asserts run only with assertions enabled. Without them, a null provider is stored and
   * fails with a NullPointerException on the first injectMembers.
   */
  public PhotoDetailsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<KeenHelper> keenHelperProvider, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<LocalTimelineManager> timelineManagerProvider, Provider<FlowUtils> flowUtilsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert timelineManagerProvider != null;
    this.timelineManagerProvider = timelineManagerProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  /**
   * A null fragment is refused with a NullPointerException before any field is touched.
   */
  @Override
  public void injectMembers(PhotoDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass goes first, so inherited fields are set before the subclass ones. If a
    // provider throws, the fields after it in this order stay unassigned.
    supertypeInjector.injectMembers(instance);
    instance.keenHelper = keenHelperProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.dataFacade = dataFacadeProvider.get();
    instance.timelineManager = timelineManagerProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  /**
   * Static factory; it only forwards to the constructor, so it carries the same argument order and
   * null expectations.
   */
  public static MembersInjector<PhotoDetailsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<KeenHelper> keenHelperProvider, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<LocalTimelineManager> timelineManagerProvider, Provider<FlowUtils> flowUtilsProvider) {
    return new PhotoDetailsFragment_MembersInjector(supertypeInjector, keenHelperProvider, socialProviderProvider, dataFacadeProvider, timelineManagerProvider, flowUtilsProvider);
  }
}
