/*
 * Sets the social provider field of a BarcodeScannerFragment from a stored Provider. There is no
 * superclass injector, so each call writes only that one field.
 */
package com.brivivel.android.app.fragments.eventbrite;

import com.brivivel.android.app.providers.SocialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of BarcodeScannerFragment. Written by hand in the form Dagger generates.
 */
public final class BarcodeScannerFragment_MembersInjector implements MembersInjector<BarcodeScannerFragment> {
  private final Provider<SocialProvider> socialProviderProvider;

  public BarcodeScannerFragment_MembersInjector(Provider<SocialProvider> socialProviderProvider) {
    assert socialProviderProvider != null;
    this.socialProviderProvider = socialProviderProvider;
  }

  @Override
  public void injectMembers(BarcodeScannerFragment instance) {
    // Null is refused with a NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.socialProvider = socialProviderProvider.get();
  }

  /**
   * Static factory that wraps the single provider and adds nothing beyond the constructor.
   */
  public static MembersInjector<BarcodeScannerFragment> create(Provider<SocialProvider> socialProviderProvider) {
    return new BarcodeScannerFragment_MembersInjector(socialProviderProvider);
  }
}
