/*
 * Builds a MapFragment carrying the required featureId, and injectArguments copies it back into
 * the fragment's featureId field.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

/**
 * Required argument: featureId.
 */
public final class MapFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MapFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static MapFragment newMapFragment(String featureId) {
    return new MapFragmentBuilder(featureId).build();
  }

  /**
   * Throws IllegalStateException when the fragment has no arguments or no featureId key. A key
   * that is present with a null value still passes and sets the field to null.
   */
  public static final void injectArguments(MapFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
  }

  public MapFragment build() {
    MapFragment fragment = new MapFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MapFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
