/*
 * Fills the injected fields of an ExhibitorsFragment. The BaseFragment injector runs first, then
 * the bookmark controller is pulled from its provider. Since the injector keeps only providers,
 * one instance can be reused for many fragments.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ExhibitorsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ExhibitorsFragment_MembersInjector implements MembersInjector<ExhibitorsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public ExhibitorsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    // The null checks are asserts and take effect only with assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(ExhibitorsFragment instance) {
    // A null fragment throws before the superclass injector or the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Static factory with the constructor's parameter order.
   */
  public static MembersInjector<ExhibitorsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    return new ExhibitorsFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider);
  }
}
