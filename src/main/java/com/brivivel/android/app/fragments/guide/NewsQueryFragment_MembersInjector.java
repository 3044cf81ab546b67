/*
 * Fills NewsQueryFragment's injected dependencies. injectMembers first runs the BaseFragment
 * injector on the same instance, then sets rssClient from its provider, so base-class members are
 * in place before the fragment's own.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.brivivel.android.app.rest.RssClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of NewsQueryFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class NewsQueryFragment_MembersInjector implements MembersInjector<NewsQueryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<RssClient> rssClientProvider;

  public NewsQueryFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<RssClient> rssClientProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rssClientProvider != null;
    this.rssClientProvider = rssClientProvider;
  }

  @Override
  public void injectMembers(NewsQueryFragment instance) {
    // A null fragment is rejected with NullPointerException before any injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injected instance; whether it returns a shared client or a
    // new one depends on how the provider was bound.
    instance.rssClient = rssClientProvider.get();
  }

  public static MembersInjector<NewsQueryFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<RssClient> rssClientProvider) {
    return new NewsQueryFragment_MembersInjector(supertypeInjector, rssClientProvider);
  }
}
