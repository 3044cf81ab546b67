/*
 * Creates MapListFragment instances whose argument bundle carries the required featureId, and
 * reads that value back. build attaches the bundle to a new or supplied fragment. injectArguments
 * copies "featureId" into the fragment's field and throws IllegalStateException when the arguments
 * or the key are missing.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

public final class MapListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MapListFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static MapListFragment newMapListFragment(String featureId) {
    return new MapListFragmentBuilder(featureId).build();
  }

  public static final void injectArguments(MapListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // A key stored with a null value still passes this check and leaves featureId null, as
    // newMapListFragment(null) would.
    if (args.containsKey("featureId")) {
      fragment.featureId = args.getString("featureId");
    } else {
      throw new IllegalStateException("required argument featureId is not set");
    }
  }

  public MapListFragment build() {
    MapListFragment fragment = new MapListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends MapListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
