/*
 * Passes featureId, dayId and initialPosition to a DayFragment through its arguments Bundle. The
 * constructor writes all three keys, build attaches the Bundle, and injectArguments on the
 * fragment side reads them back into fields. SchedulePagerAdapter builds one DayFragment per page
 * this way.
 */
package com.brivivel.android.app.fragments.schedule;

import android.os.Bundle;

/**
 * Required arguments: featureId, dayId, initialPosition.
 */
public final class DayFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  /**
   * initialPosition is stored as an int, so injectArguments must read it with getInt. The adapter
   * passes the page position, for example 2 for the third day.
   */
  public DayFragmentBuilder(String featureId, String dayId, int initialPosition) {
    mArguments.putString("featureId", featureId);
    mArguments.putString("dayId", dayId);
    mArguments.putInt("initialPosition", initialPosition);
  }

  public static DayFragment newDayFragment(String featureId, String dayId, int initialPosition) {
    return new DayFragmentBuilder(featureId, dayId, initialPosition).build();
  }

  public static final void injectArguments(DayFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // Each key is checked and assigned in turn. So when dayId is missing, featureId has already
    // been set before the exception.
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");
    if (!args.containsKey("dayId")) {
      throw new IllegalStateException("required argument dayId is not set");
    }
    fragment.dayId = args.getString("dayId");
    if (!args.containsKey("initialPosition")) {
      throw new IllegalStateException("required argument initialPosition is not set");
    }
    fragment.initialPosition = args.getInt("initialPosition");
  }

  public DayFragment build() {
    DayFragment fragment = new DayFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends DayFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
