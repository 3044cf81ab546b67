/*
 * Builds AttendeeFilteredListFragment with its arguments in a Bundle, and reads them back.
 * filterData stores the filter as a Parcelable under "filterData", build attaches the bundle, and
 * injectArguments copies the value back into the fragment's field.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

/**
 * No required arguments; filterData is optional (the list starts unfiltered without it).
 */
public final class AttendeeFilteredListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public AttendeeFilteredListFragmentBuilder() {
  }

  public static AttendeeFilteredListFragment newAttendeeFilteredListFragment() {
    return new AttendeeFilteredListFragmentBuilder().build();
  }

  public AttendeeFilteredListFragmentBuilder filterData(AttendeeFiltersFragment.AttendeeFilterData filterData) {
    mArguments.putParcelable("filterData", filterData);
    return this;
  }

  public static final void injectArguments(AttendeeFilteredListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      // A fragment from build always has a bundle, even an empty one, so this only fires for a
      // fragment created another way.
      throw new IllegalStateException("No arguments set");
    }
    // Without the key the field keeps its empty default filter.
    if (args.containsKey("filterData")) {
      fragment.filterData = (AttendeeFiltersFragment.AttendeeFilterData) args.getParcelable("filterData");
    }
  }

  public AttendeeFilteredListFragment build() {
    AttendeeFilteredListFragment fragment = new AttendeeFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Every fragment built by one builder is given the same Bundle object.
   */
  public <F extends AttendeeFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
