/*
 * Lets the user pick place groups as a map filter. The choices live in a PlacesFilterData set of
 * group ids, which the base filter class reads through getFilter. refreshFilterState builds a
 * group adapter with an extra "all" row at the top. Each click toggles an id in the set, keeps the
 * "all" id consistent with the other groups, and then asks the base class to update its apply
 * button. getResultCount counts how many places pass the current filter. The groups, places and
 * filterData fields are not assigned in this class, so they must be set before refreshFilterState
 * or getResultCount runs.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.android.app.adapters.MapGroupsAdapter;
import com.brivivel.android.app.fragments.guide.filter.BaseFilterFragment;
import com.brivivel.android.app.fragments.guide.filter.FilterData;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class MapFiltersFragment extends BaseFilterFragment {

    /**
     * The real groups, which are shown below the "all" row, and the places counted by
     * getResultCount.
     */
    ArrayList<Group> groups;
    ArrayList<Place> places;

    /**
     * Its filteredGroups set is handed to the adapter as the same object, so changes made in
     * onGroupClick reach the adapter without copying.
     */
    MapFiltersFragment.PlacesFilterData filterData;
    RecyclerView recyclerView;

    private MapGroupsAdapter mGroupsAdapter;

    @Override
    protected FilterData getFilter() {
        return getPlacesFilterData();
    }

    protected MapFiltersFragment.PlacesFilterData getPlacesFilterData() {
        return filterData;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and dividers are set once per view; the adapter is attached later, in
        // refreshFilterState.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(
                new TwoWayDividerDecoration(
                        getResources().getDrawable(R.drawable.divider_guide_section_header),
                        getResources().getDrawable(R.drawable.divider_guide_list),
                        false,
                        LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void refreshFilterState() {
        // A new adapter is built on each refresh, so a click listener set on an earlier adapter
        // does not carry over.
        mGroupsAdapter = new MapGroupsAdapter(getActivity(), filterData.filteredGroups);
        recyclerView.setAdapter(mGroupsAdapter);

        Group allGroup = Group.all(getActivity());
        // The groups are copied into a new list so that inserting the "all" group does not change
        // the groups field; for example [A, B] becomes [All, A, B].
        List<Group> allList = new LinkedList<>(groups);
        allList.add(0, allGroup);
        mGroupsAdapter.setOnItemClickListener(this::onGroupClick);
        mGroupsAdapter.swap(allList);
    }

    @Override
    protected int getResultCount() {
        int count = 0;
        for(Place place : places) {
            // For example, with places in groups A, A and B, the filter {A} gives 2 and an empty
            // filter gives 3.
            count = filterData.check(place) ? count + 1 : count;
        }
        return count;
    }

    public void onGroupClick(Group group) {
        // The click toggles the id: if the id is absent, this click selects it.
        boolean itemSelected = !filterData.filteredGroups.contains(group.id);

        if (itemSelected) {
            filterData.filteredGroups.add(group.id);
        } else {
            filterData.filteredGroups.remove(group.id);
        }
        final List<Group> groups = mGroupsAdapter.getItems();
        if (group.id.equals(Group.ID_ALL)) {

            if (itemSelected) {
                // check all
                for (Group g : groups) {
                    // The adapter items include the "all" row, so this loop adds every id,
                    // Group.ID_ALL among them.
                    filterData.filteredGroups.add(g.id);
                }
            } else {
                // uncheck all
                filterData.filteredGroups.clear();
            }
        } else {
            // check All group if every other group in checked state
            if (filterData.filteredGroups.size() == groups.size() - 1 &&
                    !filterData.filteredGroups.contains(Group.ID_ALL)) {

                // Example: items [All, A, B] have size 3; after A and B are selected the set is
                // {A, B}, its size 2 equals 3 - 1 and it lacks ID_ALL, so ID_ALL is added.
                filterData.filteredGroups.add(Group.ID_ALL);
            } else {

                // Example: unchecking B from {All, A, B} leaves {All, A}; it already contains
                // ID_ALL, so this branch drops it and {A} remains.
                filterData.filteredGroups.remove(Group.ID_ALL);
            }
        }
        // The whole list is refreshed because a click on "all" can change every row.
        mGroupsAdapter.notifyDataSetChanged();
        updateApplyButton();
    }

    /**
     * The ids of the chosen groups ("id_all" when every group is chosen). Nothing chosen lets
     * every place through.
     */
    public static class PlacesFilterData implements FilterData {

        /**
         * Only the id set is restored, from the string list written by writeToParcel; the order of
         * that list carries no meaning because it comes from a HashSet.
         */
        public static final Parcelable.Creator<PlacesFilterData> CREATOR = new Parcelable.Creator<PlacesFilterData>() {
            @Override
            public PlacesFilterData createFromParcel(Parcel source) {
                PlacesFilterData filterData = new PlacesFilterData();
                filterData.filteredGroups.addAll(source.createStringArrayList());
                return filterData;
            }

            @Override
            public PlacesFilterData[] newArray(int size) {
                return new PlacesFilterData[size];
            }
        };

        /**
         * The field is final, so clear() and the adapter work on this one set for the life of the
         * object.
         */
        public final Set<String> filteredGroups = new HashSet<>();

        public boolean check(Place place) {
            // Example: {A} passes a place in group A and rejects one in group B; {ID_ALL} passes
            // both.
            return isEmpty()
                    || filteredGroups.contains(Group.ID_ALL)
                    || filteredGroups.contains(place.getGroupId());
        }

        @Override
        public void clear() {
            filteredGroups.clear();
        }

        @Override
        public boolean isEmpty() {
            return filteredGroups.isEmpty();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The set is copied into an ArrayList because Parcel writes string lists, not sets.
            dest.writeStringList(new ArrayList<>(filteredGroups));
        }
    }
}
