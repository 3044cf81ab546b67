/*
 * Injects an ExhibitorDetailsFragment by handing the whole job to the BaseDetailsFragment
 * injector. This fragment adds no injected fields of its own, so only inherited fields are filled.
 */
package com.brivivel.android.app.fragments.guide;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of ExhibitorDetailsFragment, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class ExhibitorDetailsFragment_MembersInjector implements MembersInjector<ExhibitorDetailsFragment> {
  private final MembersInjector<BaseDetailsFragment> supertypeInjector;

  public ExhibitorDetailsFragment_MembersInjector(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(ExhibitorDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All injection happens here: the BaseDetailsFragment injector sets its controllers and
    // HoustonProvider after running its own superclass injector.
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<ExhibitorDetailsFragment> create(MembersInjector<BaseDetailsFragment> supertypeInjector) {
    return new ExhibitorDetailsFragment_MembersInjector(supertypeInjector);
  }
}
