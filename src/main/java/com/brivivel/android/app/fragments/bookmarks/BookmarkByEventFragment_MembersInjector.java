/*
 * Fills BookmarkByEventFragment's five injected fields. injectMembers rejects a null fragment,
 * runs the BaseFragment injector, then takes one value from each provider in declaration order and
 * writes it into the fragment's field. The constructor only stores the providers, so every
 * injection asks them again, and whether values are shared depends on the providers' scopes.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BookmarkByEventFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class BookmarkByEventFragment_MembersInjector implements MembersInjector<BookmarkByEventFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  /**
   * The values come from whatever bindings the graph gives to these String and Boolean providers.
   */
  private final Provider<String> appIdProvider;
  private final Provider<Boolean> isSingleProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AppMetadataHelper> appMetadataHelperProvider;
  private final Provider<ReactiveDataFacade> reactiveDataFacadeProvider;

  /**
   * The non-null checks apply only when assertions are enabled, so a null provider stored here
   * fails later, at injectMembers. The parameter order is the one create forwards.
   */
  public BookmarkByEventFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<String> appIdProvider, Provider<Boolean> isSingleProvider, Provider<Context> contextProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert appIdProvider != null;
    this.appIdProvider = appIdProvider;
    assert isSingleProvider != null;
    this.isSingleProvider = isSingleProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appMetadataHelperProvider != null;
    this.appMetadataHelperProvider = appMetadataHelperProvider;
    assert reactiveDataFacadeProvider != null;
    this.reactiveDataFacadeProvider = reactiveDataFacadeProvider;
  }

  @Override
  public void injectMembers(BookmarkByEventFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is filled first. The five fields then follow in order, and a provider that
    // throws leaves the fields after it unset.
    supertypeInjector.injectMembers(instance);
    instance.appId = appIdProvider.get();
    instance.isSingle = isSingleProvider.get();
    instance.context = contextProvider.get();
    instance.appMetadataHelper = appMetadataHelperProvider.get();
    instance.reactiveDataFacade = reactiveDataFacadeProvider.get();
  }

  public static MembersInjector<BookmarkByEventFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<String> appIdProvider, Provider<Boolean> isSingleProvider, Provider<Context> contextProvider, Provider<AppMetadataHelper> appMetadataHelperProvider, Provider<ReactiveDataFacade> reactiveDataFacadeProvider) {
    // Forwards its arguments in the same order as the constructor.
    return new BookmarkByEventFragment_MembersInjector(supertypeInjector, appIdProvider, isSingleProvider, contextProvider, appMetadataHelperProvider, reactiveDataFacadeProvider);
  }
}
