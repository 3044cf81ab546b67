/*
 * Packs the arguments of a ScheduleFilteredListFragment into a Bundle and later reads them back
 * into its fields. The feature id goes under "paramFeatureID" and is required; filterData is
 * optional and parcelled under "filterData". build attaches the bundle to a new fragment, and
 * injectArguments later copies the entries into featureId and filterData.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

import com.brivivel.android.app.fragments.guide.filter.ScheduleFiltersFragment.ScheduleFilterData;

public final class ScheduleFilteredListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ScheduleFilteredListFragmentBuilder(String featureId) {
    mArguments.putString("paramFeatureID", featureId);
  }

  public static ScheduleFilteredListFragment newScheduleFilteredListFragment(String featureId) {
    return new ScheduleFilteredListFragmentBuilder(featureId).build();
  }

  public ScheduleFilteredListFragmentBuilder filterData(ScheduleFilterData filterData) {
    mArguments.putParcelable("filterData", filterData);
    return this;
  }

  /**
   * Precondition: the fragment's arguments were set, as build does; a null bundle throws
   * IllegalStateException.
   */
  public static final void injectArguments(ScheduleFilteredListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    // filterData is applied before the feature id check, so a bundle lacking "paramFeatureID"
    // still replaces filterData before the IllegalStateException is thrown.
    if (args.containsKey("filterData")) {
      fragment.filterData = (ScheduleFilterData) args.getParcelable("filterData");
    }
    if (!args.containsKey("paramFeatureID")) {
      throw new IllegalStateException("required argument paramFeatureID is not set");
    }
    fragment.featureId = args.getString("paramFeatureID");
  }

  public ScheduleFilteredListFragment build() {
    ScheduleFilteredListFragment fragment = new ScheduleFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Applies the same argument bundle to a caller-made subclass instance while keeping its concrete
   * type.
   */
  public <F extends ScheduleFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
