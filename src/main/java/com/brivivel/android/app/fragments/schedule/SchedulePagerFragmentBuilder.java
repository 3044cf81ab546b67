/*
 * Passes a feature id and a title to a SchedulePagerFragment in its arguments Bundle.
 * injectArguments reads them back into the fields mId and mTitle.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

/**
 * Required arguments: the feature id (key "mId") and the title (key "title", which
 * SchedulePagerFragment.getTitle reads from the arguments).
 */
public final class SchedulePagerFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SchedulePagerFragmentBuilder(String id, String title) {
    // The keys must match the ones injectArguments reads: the id goes under mId and the title
    // under title, so for the title the key and the field name differ.
    mArguments.putString("mId", id);
    mArguments.putString("title", title);
  }

  public static SchedulePagerFragment newSchedulePagerFragment(String id, String title) {
    return new SchedulePagerFragmentBuilder(id, title).build();
  }

  public static final void injectArguments(SchedulePagerFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("mId")) {
      throw new IllegalStateException("required argument mId is not set");
    }
    fragment.mId = args.getString("mId");
    // mId is already assigned when a missing title throws.
    if (!args.containsKey("title")) {
      throw new IllegalStateException("required argument title is not set");
    }
    fragment.mTitle = args.getString("title");
  }

  public SchedulePagerFragment build() {
    SchedulePagerFragment fragment = new SchedulePagerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends SchedulePagerFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
