/*
 * Builds a MapFiltersFragment with its three required arguments: groups, places and filterData.
 * injectArguments copies them back into the fragment's fields, and it needs a fragment whose
 * arguments came from this builder or carry the same keys.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;

import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Required arguments: groups, places, filterData. The groups come in as any List and are
 * stored as an ArrayList.
 */
public final class MapFiltersFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public MapFiltersFragmentBuilder(List<Group> groups, ArrayList<Place> places, MapFiltersFragment.PlacesFilterData filterData) {
    // putParcelableArrayList takes an ArrayList, so the groups are copied into a new one. A null
    // list throws here, from the ArrayList constructor.
    mArguments.putParcelableArrayList("groups", new ArrayList<>(groups));
    mArguments.putParcelableArrayList("places", places);
    mArguments.putParcelable("filterData", filterData);
  }

  public static MapFiltersFragment newMapFiltersFragment(List<Group> groups, ArrayList<Place> places, MapFiltersFragment.PlacesFilterData filterData) {
    return new MapFiltersFragmentBuilder(groups, places, filterData).build();
  }

  public static final void injectArguments(MapFiltersFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set");
    }
    if (!args.containsKey("groups")) {
      throw new IllegalStateException("required argument groups is not set");
    }
    fragment.groups = args.getParcelableArrayList("groups");
    // Each field is set right after its key is checked. A missing later key therefore throws after
    // the earlier fields are already assigned.
    if (!args.containsKey("places")) {
      throw new IllegalStateException("required argument places is not set");
    }
    fragment.places = args.getParcelableArrayList("places");
    if (!args.containsKey("filterData")) {
      throw new IllegalStateException("required argument filterData is not set");
    }
    fragment.filterData = (MapFiltersFragment.PlacesFilterData) args.getParcelable("filterData");
  }

  public MapFiltersFragment build() {
    MapFiltersFragment fragment = new MapFiltersFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Attaches the arguments to a fragment subclass the caller made.
   */
  public <F extends MapFiltersFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
