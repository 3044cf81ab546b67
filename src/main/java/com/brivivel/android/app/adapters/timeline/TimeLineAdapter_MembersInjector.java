/*
 * Injects a TimeLineAdapter by handing it to the BaseSocialContentAdapter injector; create is the
 * factory that wires the two together.
 */
package com.brivivel.android.app.adapters.timeline;


import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the @Inject fields of TimeLineAdapter, after its superclass's. Written by hand in the form Dagger generates.
 */
public final class TimeLineAdapter_MembersInjector implements MembersInjector<TimeLineAdapter> {
  private final MembersInjector<BaseSocialContentAdapter> supertypeInjector;

  public TimeLineAdapter_MembersInjector(MembersInjector<BaseSocialContentAdapter> supertypeInjector) {
    // The assert only runs when assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
  }

  @Override
  public void injectMembers(TimeLineAdapter instance) {
    // A null instance throws at once with its own message rather than inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
  }

  public static MembersInjector<TimeLineAdapter> create(MembersInjector<BaseSocialContentAdapter> supertypeInjector) {
    return new TimeLineAdapter_MembersInjector(supertypeInjector);
  }
}
