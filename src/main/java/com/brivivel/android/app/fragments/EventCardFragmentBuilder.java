/*
 * Stores EventCardFragment's single eventKey argument in a Bundle and later reads it back. The
 * builder, or newEventCardFragment, attaches the bundle, and injectArguments copies eventKey into
 * the fragment's field.
 */
package com.brivivel.android.app.fragments;

import android.os.Bundle;

/**
 * Required argument: eventKey.
 */
public final class EventCardFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public EventCardFragmentBuilder(String eventKey) {
    mArguments.putString("eventKey", eventKey);
  }

  public static EventCardFragment newEventCardFragment(String eventKey) {
    return new EventCardFragmentBuilder(eventKey).build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or lacks the key. A key
   * present with a null value is accepted and yields a null eventKey.
   */
  public static final void injectArguments(EventCardFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("eventKey")) {
      throw new IllegalStateException("required argument eventKey is not set");
    }
    fragment.eventKey = args.getString("eventKey");
  }

  public EventCardFragment build() {
    EventCardFragment fragment = new EventCardFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Attaches the same Bundle object to a caller-made subclass instance instead of a new
   * EventCardFragment.
   */
  public <F extends EventCardFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
