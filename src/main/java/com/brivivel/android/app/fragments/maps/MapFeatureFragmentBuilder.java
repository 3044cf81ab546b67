/*
 * Writes the featureId and title a MapFeatureFragment needs into a Bundle, and reads them back
 * into the fragment in injectArguments. Both keys are required. A missing Bundle or key throws
 * IllegalStateException, checked in the order featureId, then title.
 */
package com.brivivel.android.app.fragments.maps;

import android.os.Bundle;

/**
 * Required arguments: featureId, title.
 */
public final class MapFeatureFragmentBuilder {
  /**
   * One Bundle per builder, shared by every build call.
   */
  private final Bundle mArguments = new Bundle();

  public MapFeatureFragmentBuilder(String featureId, String title) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("title", title);
  }

  public static MapFeatureFragment newMapFeatureFragment(String featureId, String title) {
    return new MapFeatureFragmentBuilder(featureId, title).build();
  }

  public static final void injectArguments(MapFeatureFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    // A key present with a null value passes the check and assigns null.
    fragment.featureId = args.getString("featureId");
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.title = args.getString("title");
  }

  public MapFeatureFragment build() {
    MapFeatureFragment fragment = new MapFeatureFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MapFeatureFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
