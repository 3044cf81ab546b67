/*
 * Builds a FeatureBookmarksFragment: the four values go into one bundle that build hands to the
 * fragment as its arguments, and injectArguments reads them back into the fragment's fields. The
 * static newFeatureBookmarksFragment does both the construction and the build in one call.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.os.Bundle;

/**
 * Required arguments, in the callers' order: appId, stageId (null for the app's own stage),
 * featureClassName, featureId.
 */
public final class FeatureBookmarksFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public FeatureBookmarksFragmentBuilder(String appId, String stageId, String featureClassName, String featureId) {
    mArguments.putString("appId", appId);
    mArguments.putString("stageId", stageId);
    mArguments.putString("featureClassName", featureClassName);
    mArguments.putString("featureId", featureId);
  }

  public static FeatureBookmarksFragment newFeatureBookmarksFragment(String appId, String stageId, String featureClassName, String featureId) {
    return new FeatureBookmarksFragmentBuilder(appId, stageId, featureClassName, featureId).build();
  }

  public static final void injectArguments(FeatureBookmarksFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      // Arguments missing entirely also fail with IllegalStateException.
      throw new IllegalStateException("No arguments set");
    }
    // The code checks for the key, not for a non-null value: putString with null still adds the
    // key. So a null stageId passes and is stored as null, while a bundle never written by this
    // builder fails here.
    if (!args.containsKey("appId")) {
      throw new IllegalStateException("required argument appId is not set");
    }
    fragment.appId = args.getString("appId");
    if (!args.containsKey("stageId")) {
      throw new IllegalStateException("required argument stageId is not set");
    }
    fragment.stageId = args.getString("stageId");
    if (!args.containsKey("featureClassName")) {
      throw new IllegalStateException("required argument featureClassName is not set");
    }
    fragment.featureClassName = args.getString("featureClassName");
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
  }

  /**
   * Each call shares the same mArguments bundle, so two fragments built from one builder hold the
   * same Bundle object.
   */
  public FeatureBookmarksFragment build() {
    FeatureBookmarksFragment fragment = new FeatureBookmarksFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Gives the same arguments to a fragment created elsewhere, such as a subclass instance, and
   * returns it typed as given.
   */
  public <F extends FeatureBookmarksFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
