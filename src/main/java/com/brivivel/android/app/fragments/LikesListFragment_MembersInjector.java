/*
 * Fills the injected fields of LikesListFragment: the data facade, the bookmark controller, the
 * social provider and FlowUtils. create builds one injector from the BaseFragment injector and
 * four providers. Each injectMembers call runs the BaseFragment injector on the fragment first,
 * then takes one value from each provider, in a fixed order.
 */
package com.brivivel.android.app.fragments;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of LikesListFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class LikesListFragment_MembersInjector implements MembersInjector<LikesListFragment> {
  /**
   * Handles the BaseFragment part of the fragment, so this class assigns only the four fields
   * LikesListFragment declares itself.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<ReactiveDataFacade> dataFacadeProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<FlowUtils> flowUtilsProvider;

  /**
   * The asserts check only when assertions are enabled; with them off, a null provider fails
   * later, as a NullPointerException in injectMembers.
   */
  public LikesListFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<SocialProvider> socialProviderProvider, Provider<FlowUtils> flowUtilsProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataFacadeProvider != null;
    this.dataFacadeProvider = dataFacadeProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert flowUtilsProvider != null;
    this.flowUtilsProvider = flowUtilsProvider;
  }

  /**
   * A null fragment is rejected before anything is assigned. A failing provider stops the sequence
   * part way, leaving the later fields unset.
   */
  @Override
  public void injectMembers(LikesListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get() runs once per injection, so the fragment holds whatever instance the provider
    // returns at that moment.
    instance.dataFacade = dataFacadeProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.flowUtils = flowUtilsProvider.get();
  }

  public static MembersInjector<LikesListFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<ReactiveDataFacade> dataFacadeProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<SocialProvider> socialProviderProvider, Provider<FlowUtils> flowUtilsProvider) {
    return new LikesListFragment_MembersInjector(supertypeInjector, dataFacadeProvider, bookmarkControllerProvider, socialProviderProvider, flowUtilsProvider);
  }
}
