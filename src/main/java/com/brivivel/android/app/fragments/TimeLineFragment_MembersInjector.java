/*
 * Fills TimeLineFragment's seven injected fields. injectMembers rejects a null fragment, runs the
 * BaseFragment injector, and then calls get() once on each provider in declaration order, writing
 * each result straight into the fragment's field of the same role. The constructor only stores the
 * providers. get() runs on every injectMembers call, so whether two fragments share an instance
 * depends on how each provider is scoped, not on this class. The assigned fields must be reachable
 * from this package, since they are written directly rather than through setters.
 */
package com.brivivel.android.app.fragments;

import android.content.SharedPreferences;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of TimeLineFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class TimeLineFragment_MembersInjector implements MembersInjector<TimeLineFragment> {
  /**
   * Fills whatever BaseFragment declares, before any field below is set.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<TimeLineAgregator> timeLineAgregatorProvider;
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;
  private final Provider<LocalTimelineManager> localTimelineManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Each argument is checked only when JVM assertions are enabled; the parameter order is the one
   * create forwards.
   */
  public TimeLineFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<TimeLineAgregator> timeLineAgregatorProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<LocalTimelineManager> localTimelineManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert timeLineAgregatorProvider != null;
    this.timeLineAgregatorProvider = timeLineAgregatorProvider;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
    assert localTimelineManagerProvider != null;
    this.localTimelineManagerProvider = localTimelineManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public void injectMembers(TimeLineFragment instance) {
    // A null instance fails at once, before the superclass injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The fields are set one at a time in this order; if a get() throws, the fields before it stay
    // assigned and the later ones keep their old values.
    instance.timeLineAgregator = timeLineAgregatorProvider.get();
    instance.houstonProvider = houstonProviderProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
    instance.localTimelineManager = localTimelineManagerProvider.get();
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Forwards its arguments to the constructor in the same order. Because every provider has a
   * distinct generic type, passing them in the wrong order does not compile.
   */
  public static MembersInjector<TimeLineFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<TimeLineAgregator> timeLineAgregatorProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider, Provider<LocalTimelineManager> localTimelineManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new TimeLineFragment_MembersInjector(supertypeInjector, timeLineAgregatorProvider, houstonProviderProvider, reactiveDataFacadeProvider, keenHelperProvider, flowUtilsProvider, localTimelineManagerProvider, sharedPreferencesProvider);
  }
}
