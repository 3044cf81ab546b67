/*
 * Fills a SessionFragment's injected fields. The constructor stores one BaseFragment injector and
 * six providers. injectMembers first lets the BaseFragment injector set the inherited fields, then
 * calls get() on each provider and assigns the result to the matching fragment field. create is a
 * static factory that forwards to the constructor. Providers are held rather than values, so every
 * injectMembers call asks each provider again, and injecting the same fragment twice reassigns all
 * six fields.
 */
package com.brivivel.android.app.fragments.schedule;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.android.app.widget.controller.RatingPanelController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SessionFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SessionFragment_MembersInjector implements MembersInjector<SessionFragment> {
  /**
   * Sets the fields declared in BaseFragment, and always runs before this class's own assignments.
   */
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;
  private final Provider<SocialProvider> socialProviderProvider;
  private final Provider<HoustonProvider> houstonProviderProvider;
  private final Provider<KeenHelper> keenHelperProvider;
  private final Provider<RatingPanelController> ratingPanelControllerProvider;
  private final Provider<GuideActionFabController> guideActionFabControllerProvider;

  public SessionFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider, Provider<SocialProvider> socialProviderProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<RatingPanelController> ratingPanelControllerProvider, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    // The asserts only fire when assertions are enabled, which on Android they normally are not.
    // With them off, a null provider is stored and only fails with a NullPointerException once
    // injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
    assert houstonProviderProvider != null;
    this.houstonProviderProvider = houstonProviderProvider;
    assert keenHelperProvider != null;
    this.keenHelperProvider = keenHelperProvider;
    assert ratingPanelControllerProvider != null;
    this.ratingPanelControllerProvider = ratingPanelControllerProvider;
    assert guideActionFabControllerProvider != null;
    this.guideActionFabControllerProvider = guideActionFabControllerProvider;
  }

  @Override
  public void injectMembers(SessionFragment instance) {
    // Rejected before the supertype injector or any provider is touched, so nothing is injected
    // into a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first, then the six own fields in declaration order. A provider that
    // throws leaves every field after it unset.
    supertypeInjector.injectMembers(instance);
    instance.bookmarkController = bookmarkControllerProvider.get();
    instance.socialProvider = socialProviderProvider.get();
    instance.houstonProvider = houstonProviderProvider.get();
    instance.keenHelper = keenHelperProvider.get();
    instance.ratingPanelController = ratingPanelControllerProvider.get();
    instance.guideActionFabController = guideActionFabControllerProvider.get();
  }

  /**
   * Takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<SessionFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider, Provider<SocialProvider> socialProviderProvider, Provider<HoustonProvider> houstonProviderProvider, Provider<KeenHelper> keenHelperProvider, Provider<RatingPanelController> ratingPanelControllerProvider, Provider<GuideActionFabController> guideActionFabControllerProvider) {
    return new SessionFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider, socialProviderProvider, houstonProviderProvider, keenHelperProvider, ratingPanelControllerProvider, guideActionFabControllerProvider);
  }
}
