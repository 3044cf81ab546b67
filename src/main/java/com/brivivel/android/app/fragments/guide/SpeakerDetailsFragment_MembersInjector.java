/*
 * Injects SpeakerDetailsFragment by delegating entirely to the BaseDetailsFragment injector, since
 * the fragment declares no injected fields of its own; create builds one around that injector.
 */
package com.brivivel.android.app.fragments.guide;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of SpeakerDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class SpeakerDetailsFragment_MembersInjector implements MembersInjector<SpeakerDetailsFragment> {
  private final MembersInjector<BaseDetailsFragment> supertypeInjector;

  public SpeakerDetailsFragment_MembersInjector(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(SpeakerDetailsFragment instance) {
    // A null fragment fails here with a clear message before the delegate is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<SpeakerDetailsFragment> create(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    return new SpeakerDetailsFragment_MembersInjector(supertypeInjector);
  }
}
