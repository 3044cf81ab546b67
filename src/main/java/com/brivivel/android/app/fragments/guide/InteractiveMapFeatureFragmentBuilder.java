/*
 * Builds an InteractiveMapFeatureFragment with featureId and title stored in its arguments bundle.
 * injectArguments later copies them back into the fragment's fields, and throws if the bundle or
 * either key is missing.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

/**
 * Required arguments: featureId, title.
 */
public final class InteractiveMapFeatureFragmentBuilder {
  /**
   * One bundle per builder: every build call gives this same Bundle instance to the fragment it
   * returns.
   */
  private final Bundle mArguments = new Bundle();

  public InteractiveMapFeatureFragmentBuilder(String featureId, String title) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("title", title);
  }

  public static InteractiveMapFeatureFragment newInteractiveMapFeatureFragment(String featureId, String title) {
    return new InteractiveMapFeatureFragmentBuilder(featureId, title).build();
  }

  public static final void injectArguments(InteractiveMapFeatureFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // The key is tested, not its value, so a key stored with a null string passes and the field is
    // set to null.
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.title = args.getString("title");
  }

  public InteractiveMapFeatureFragment build() {
    InteractiveMapFeatureFragment fragment = new InteractiveMapFeatureFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends InteractiveMapFeatureFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
