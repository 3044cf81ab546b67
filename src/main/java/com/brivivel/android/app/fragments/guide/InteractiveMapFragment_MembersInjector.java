/*
 * Fills the injectable fields of an InteractiveMapFragment. The BaseAppFragment injector runs
 * first, then the httpClient field is set from whatever the OkHttpClient provider returns.
 */
package com.brivivel.android.app.fragments.guide;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InteractiveMapFragment_MembersInjector implements MembersInjector<InteractiveMapFragment> {
  private final MembersInjector<BaseAppFragment> supertypeInjector;
  private final Provider<OkHttpClient> mOkHttpClientProvider;

  public InteractiveMapFragment_MembersInjector(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    // These asserts only run when assertions are enabled, so a null argument can otherwise get
    // through and fail later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mOkHttpClientProvider != null;
    this.mOkHttpClientProvider = mOkHttpClientProvider;
  }

  @Override
  public void injectMembers(InteractiveMapFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before the subclass field, so BaseAppFragment members are in
    // place before httpClient is set.
    supertypeInjector.injectMembers(instance);
    instance.httpClient = mOkHttpClientProvider.get();
  }

  public static MembersInjector<InteractiveMapFragment> create(
      MembersInjector<BaseAppFragment> supertypeInjector,
      Provider<OkHttpClient> mOkHttpClientProvider) {
    return new InteractiveMapFragment_MembersInjector(supertypeInjector, mOkHttpClientProvider);
  }
}
