/*
 * Injects PlaceFragment. injectMembers runs the BaseFragment injector on the instance first, then
 * takes a GuideActionFabController from its provider for the fragment's field, which onViewCreated
 * later uses to bind the floating menu.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.GuideActionFabController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of PlaceFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class PlaceFragment_MembersInjector implements MembersInjector<PlaceFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<GuideActionFabController> guideActionFabControllerProvider;

  public PlaceFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    // These checks run only when Java assertions are enabled; the create factory passes its
    // arguments straight to this constructor.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert guideActionFabControllerProvider != null;
    this.guideActionFabControllerProvider = guideActionFabControllerProvider;
  }

  @Override
  public void injectMembers(PlaceFragment instance) {
    // A null instance throws before either injector does any work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Read from the provider each time a fragment is injected.
    instance.guideActionFabController = guideActionFabControllerProvider.get();
  }

  public static MembersInjector<PlaceFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    return new PlaceFragment_MembersInjector(supertypeInjector, guideActionFabControllerProvider);
  }
}
