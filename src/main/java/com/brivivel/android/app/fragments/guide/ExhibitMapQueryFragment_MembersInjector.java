/*
 * Fills an ExhibitMapQueryFragment's injected fields. The BaseFragment injector runs first, then
 * the httpClient field is set from its OkHttpClient provider on each injectMembers call.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseFragment;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ExhibitMapQueryFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ExhibitMapQueryFragment_MembersInjector implements MembersInjector<ExhibitMapQueryFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<OkHttpClient> httpClientProvider;

  public ExhibitMapQueryFragment_MembersInjector(MembersInjector<BaseFragment> supertypeInjector, Provider<OkHttpClient> httpClientProvider) {
    // The asserts act only when assertions are enabled; otherwise a null argument is stored and
    // fails at its first use in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert httpClientProvider != null;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public void injectMembers(ExhibitMapQueryFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the client is assigned, so the superclass fields are set first.
    supertypeInjector.injectMembers(instance);
    instance.httpClient = httpClientProvider.get();
  }

  public static MembersInjector<ExhibitMapQueryFragment> create(MembersInjector<BaseFragment> supertypeInjector, Provider<OkHttpClient> httpClientProvider) {
    return new ExhibitMapQueryFragment_MembersInjector(supertypeInjector, httpClientProvider);
  }
}
