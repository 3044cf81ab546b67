/*
 * Member injector for SponsorsFragment. It first runs the BaseFragment injector on the instance,
 * then sets bookmarkController from its provider. Both are kept from construction, and get() is
 * asked again on every injectMembers call.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.widget.controller.BookmarkController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SponsorsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SponsorsFragment_MembersInjector implements MembersInjector<SponsorsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<BookmarkController> bookmarkControllerProvider;

  public SponsorsFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookmarkControllerProvider != null;
    this.bookmarkControllerProvider = bookmarkControllerProvider;
  }

  @Override
  public void injectMembers(SponsorsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // This field is set after the superclass fields. Since get() runs once per injection, whether
    // fragments share a controller depends on how the provider is bound.
    instance.bookmarkController = bookmarkControllerProvider.get();
  }

  public static MembersInjector<SponsorsFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<BookmarkController> bookmarkControllerProvider) {
    return new SponsorsFragment_MembersInjector(supertypeInjector, bookmarkControllerProvider);
  }
}
