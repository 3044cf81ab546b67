/*
 * Assigns PostDetailsFragment's social provider, reactive data facade, KeenHelper and FlowUtils.
 * create wraps the BaseFragment injector and four providers in one injector. Each injectMembers
 * call runs the superclass injector first, then one get() per provider.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of PostDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class PostDetailsFragment_MembersInjector implements MembersInjector<PostDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<SocialProvider> socialProviderProvider;
  /**
   * The fragment field it feeds is named reactiveDataFacade, unlike the dataFacade field in the
   * sibling injectors.
   */
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  /**
   * The asserts only check with assertions enabled; a null provider otherwise fails later, with a
   * NullPointerException when injecting.
   */
  public PostDetailsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  @Override
  public void injectMembers(PostDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first. A provider that throws leaves the fields after it
    // unassigned.
    supertypeInjector.injectMembers(instance);
    instance.socialProvider = socialProviderProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  public static MembersInjector<PostDetailsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<SocialProvider> socialProviderProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider, Provider<KeenHelper> keenHelperProvider, Provider<FlowUtils> flowUtilsProvider) {
    return new PostDetailsFragment_MembersInjector(supertypeInjector, socialProviderProvider, reactiveDataFacadeProvider, keenHelperProvider, flowUtilsProvider);
  }
}
