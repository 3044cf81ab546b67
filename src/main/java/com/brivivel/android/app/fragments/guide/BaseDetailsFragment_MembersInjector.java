/*
 * Fills the injected fields of a BaseDetailsFragment. The BaseFragment injector runs first, then
 * five collaborators are fetched and assigned in a fixed order: rating panel controller, session
 * reminder controller, bookmark controller, GuideActionFabController and HoustonProvider. The
 * injector keeps only providers, never the fetched objects, so each injectMembers call asks every
 * provider again. Any sharing of those objects comes from how the providers are bound.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;
import com.brivivel.android.app.widget.controller.SessionReminderController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BaseDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BaseDetailsFragment_MembersInjector implements MembersInjector<BaseDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  /**
   * Holding providers means nothing is resolved when the injector is built; resolution happens
   * inside injectMembers.
   */
  private final Provider<RatingPanelController> ratingPanelControllerProvider;
  private final Provider<SessionReminderController> sessionReminderControllerProvider;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<GuideActionFabController> guideActionFabControllerProvider;
  private final Provider<HoustonProvider> houstonProviderProvider;

  public BaseDetailsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<RatingPanelController> ratingPanelControllerProvider, Provider<SessionReminderController> sessionReminderControllerProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<GuideActionFabController> guideActionFabControllerProvider, Provider<HoustonProvider> houstonProviderProvider) {
    // These asserts take effect only with assertions enabled. Otherwise a null provider is stored
    // and surfaces as a NullPointerException at its get() during injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert ratingPanelControllerProvider != null;
    this.ratingPanelControllerProvider = ratingPanelControllerProvider;
    assert sessionReminderControllerProvider != null;
    this.sessionReminderControllerProvider = sessionReminderControllerProvider;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert guideActionFabControllerProvider != null;
    this.guideActionFabControllerProvider = guideActionFabControllerProvider;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
  }

  @Override
  public void injectMembers(BaseDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass first, so BaseFragment's fields exist before the detail controllers are assigned.
    // ExhibitorDetailsFragment's injector chains onto this injector as its supertype.
    supertypeInjector.injectMembers(instance);
    instance.ratingPanelController = ratingPanelControllerProvider.get();
    instance.sessionReminderController = sessionReminderControllerProvider.get();
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.guideActionFabController = guideActionFabControllerProvider.get();
    instance.houstonProvider = houstonProviderProvider.get();
  }

  /**
   * Static factory that passes its arguments to the constructor in the same order.
   */
  public static MembersInjector<BaseDetailsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<RatingPanelController> ratingPanelControllerProvider, Provider<SessionReminderController> sessionReminderControllerProvider, Provider<BookmarkController> bookmarkControllerProvider, Provider<GuideActionFabController> guideActionFabControllerProvider, Provider<HoustonProvider> houstonProviderProvider) {
    return new BaseDetailsFragment_MembersInjector(supertypeInjector, ratingPanelControllerProvider, sessionReminderControllerProvider, bookmarkControllerProvider, guideActionFabControllerProvider, houstonProviderProvider);
  }
}
