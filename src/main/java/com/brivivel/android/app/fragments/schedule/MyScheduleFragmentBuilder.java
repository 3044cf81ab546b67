/*
 * Passes the feature id to a MyScheduleFragment in its arguments Bundle under the key featureId,
 * which injectArguments reads back into the fragment's field.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

/**
 * Required argument: featureId.
 */
public final class MyScheduleFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MyScheduleFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static MyScheduleFragment newMyScheduleFragment(String featureId) {
    return new MyScheduleFragmentBuilder(featureId).build();
  }

  public static final void injectArguments(MyScheduleFragment fragment) {
    Bundle args = fragment.getArguments();
    // A fragment made with new and no builder has no Bundle, so it fails here rather than with a
    // null field later.
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
  }

  public MyScheduleFragment build() {
    MyScheduleFragment fragment = new MyScheduleFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Lets a subclass of MyScheduleFragment receive the same arguments; the caller supplies the
   * instance.
   */
  public <F extends MyScheduleFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
