/*
 * Packs the arguments of a MapsFilteredListFragment into a Bundle and later reads them back into
 * the fragment's fields. featureId is required and stored under "featureId", while filterData is
 * optional. build sets the bundle on a new fragment. injectArguments, run afterwards on that
 * fragment, copies the values into featureId and filterData and throws IllegalStateException when
 * the arguments or featureId are absent.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.os.Bundle;

import com.brivivel.android.app.fragments.guide.MapFiltersFragment.PlacesFilterData;

public final class MapsFilteredListFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MapsFilteredListFragmentBuilder(String featureId) {
    mArguments.putString("featureId", featureId);
  }

  public static com.brivivel.android.app.fragments.guide.filter.MapsFilteredListFragment newMapsFilteredListFragment(String featureId) {
    return new MapsFilteredListFragmentBuilder(featureId).build();
  }

  public MapsFilteredListFragmentBuilder filterData(PlacesFilterData filterData) {
    mArguments.putParcelable("filterData", filterData);
    return this;
  }

  /**
   * Precondition: the fragment's arguments were set, as build does; without a "filterData" entry
   * the fragment keeps its default empty filter.
   */
  public static final void injectArguments(MapsFilteredListFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("featureId")) {
      throw new IllegalStateException("required argument featureId is not set");
    }
    fragment.featureId = args.getString("featureId");

    if (args.containsKey("filterData")) {
      fragment.filterData = (PlacesFilterData) args.getParcelable("filterData");
    }
  }

  public MapsFilteredListFragment build() {
    MapsFilteredListFragment fragment = new MapsFilteredListFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Applies the same argument bundle to a caller-made subclass instance while keeping its concrete
   * type.
   */
  public <F extends MapsFilteredListFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
