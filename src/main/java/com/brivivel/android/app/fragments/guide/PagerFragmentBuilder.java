/*
 * Builds a PagerFragment with its featureId and title arguments and an optional searchEnabled
 * flag. injectArguments restores them into the fragment's fields, reading the same keys the
 * builder writes.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

/**
 * Required arguments: featureId, title. searchEnabled is optional; without it the field keeps
 * its default.
 */
public final class PagerFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public PagerFragmentBuilder(String featureId, String title) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("title", title);
  }

  public static PagerFragment newPagerFragment(String featureId, String title) {
    return new PagerFragmentBuilder(featureId, title).build();
  }

  /**
   * Writes the key whenever it is called, even with false. injectArguments then overwrites the
   * field's default with that value.
   */
  public PagerFragmentBuilder searchEnabled(boolean searchEnabled) {
    mArguments.putBoolean("searchEnabled", searchEnabled);
    return this;
  }

  public static final void injectArguments(PagerFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
    // featureId is assigned before title is checked, so a missing title throws with featureId
    // already set.
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.title = args.getString("title");
    // Without the key, searchEnabled keeps whatever value the fragment already had.
    if (args.containsKey("searchEnabled")) {
      fragment.searchEnabled = args.getBoolean("searchEnabled");
    }
  }

  public PagerFragment build() {
    PagerFragment fragment = new PagerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends PagerFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
