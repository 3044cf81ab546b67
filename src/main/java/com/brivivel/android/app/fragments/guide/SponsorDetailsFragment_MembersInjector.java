/*
 * Member injector for SponsorDetailsFragment that sets no fields of its own. Injection only
 * delegates to the BaseDetailsFragment injector, after rejecting a null instance; the constructor
 * and create just keep that injector.
 */
package com.brivivel.android.app.fragments.guide;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SponsorDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SponsorDetailsFragment_MembersInjector implements MembersInjector<SponsorDetailsFragment> {
  private final MembersInjector<BaseDetailsFragment> supertypeInjector;

  public SponsorDetailsFragment_MembersInjector(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(SponsorDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injected field of the fragment comes from BaseDetailsFragment, so this call is the
    // whole injection.
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<SponsorDetailsFragment> create(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    return new SponsorDetailsFragment_MembersInjector(supertypeInjector);
  }
}
