/*
 * Injects SpeakersFragment. The BaseFragment injector runs on the instance first, then
 * bookmarkController is taken from its provider; SpeakersFragment.onCreate needs it before
 * building its adapter.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SpeakersFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SpeakersFragment_MembersInjector implements MembersInjector<SpeakersFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public SpeakersFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    // The asserts take effect only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(SpeakersFragment instance) {
    // A null fragment is rejected before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // One provider call per injected fragment.
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  /**
   * Static factory that only wraps the two arguments in a new injector.
   */
  public static MembersInjector<SpeakersFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    return new SpeakersFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider);
  }
}
