/*
 * Shows the places of one map feature as a filterable list, plugging place-specific pieces into
 * BaseFilteredListFragment. The feature is looked up by featureId in the application config, its
 * places become the item stream, and each place is kept or dropped by the current
 * PlacesFilterData. The filter screen is offered only when the places span more than one known
 * group. That same sorted group list, together with a copy of the places, is passed to the filter
 * fragment. Clicking a place opens its detail fragment.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.guide.MapFiltersFragment;
import com.brivivel.android.app.fragments.guide.MapFiltersFragmentBuilder;
import com.brivivel.android.app.fragments.guide.PlaceFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Group;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class MapsFilteredListFragment
        extends BaseFilteredListFragment<MapFiltersFragment.PlacesFilterData, Place, MapFeature>
        implements AppStageInjectable {

    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject BookmarkController bookmarkController;
    /**
     * Id of the map feature to show; MapsFilteredListFragmentBuilder.injectArguments fills it from
     * the "featureId" argument, and getMetadataObservable uses it for the lookup.
     */
    String featureId;
    /**
     * Starts as an empty filter and is replaced by the "filterData" argument when one was given;
     * createDefaultFilter hands out this same object, not a copy.
     */
    MapFiltersFragment.PlacesFilterData filterData = new MapFiltersFragment.PlacesFilterData();
    private PlacesAdapter mPlacesAdapter;

    protected MapFiltersFragment.PlacesFilterData getPlacesFilterData() {
        return filterData;
    }

    @Override
    protected Observable<MapFeature> getMetadataObservable() {
        // A config without a feature under featureId ends the stream with IllegalStateException,
        // because RxJava turns an exception thrown inside map into onError; a feature of another
        // type fails the same way with ClassCastException.
        return getBaseActivity()
                .getHoustonProvider()
                .getApplicationConfig()
                .map(appStageConfig -> {
                    MapFeature mapFeature = (MapFeature) appStageConfig.data.getFeatureById(featureId);
                    if (mapFeature == null) throw new IllegalStateException("Feature not found");
                    else return mapFeature;
                });
    }

    @Override
    protected boolean isFilterAvailable(List<Place> origList, MapFeature mapFeature) {
        // Two or more distinct groups are needed: places whose ids are a, a and a give a one-entry
        // list, so no filter is offered.
        final List<Group> groups = getUniqueGroups(origList, mapFeature);
        return groups.size() > 1;
    }

    @Override
    protected Observable<Place> getItemsObservable(MapFeature mapFeature) {
        return Observable.from(mapFeature.places);
    }

    @Override
    protected void setItemsToAdapter(List items) {
        mPlacesAdapter.setItems(items);
    }

    protected BaseFilterFragment createFilterFragment(List<Place> origList, MapFeature mapFeature) {
        final List<Group> groups = getUniqueGroups(origList, mapFeature);
        // The filter fragment gets its own ArrayList copy of the places, so later changes to
        // origList do not reach it.
        final ArrayList<Place> strippedPlaces = new ArrayList<>(origList);
        // The filter fragment starts from the filter value currently held by filterSubject.
        return new MapFiltersFragmentBuilder(groups, strippedPlaces, filterSubject.getValue()).build();
    }

    @Override
    protected BaseFilterFragment getFilterFragment(List<Place> origList, MapFeature mapFeature) {
        return createFilterFragment(origList, mapFeature);
    }

    @Override
    protected MapFiltersFragment.PlacesFilterData createDefaultFilter() {
        return getPlacesFilterData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance rather than once per view, so onViewCreated
        // reattaches the same adapter each time the view is rebuilt.
        mPlacesAdapter = new PlacesAdapter(getActivity() ,bookmarkController);
        mPlacesAdapter.setOnItemClickListener(this::onPlaceClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bookmark state is refreshed every time the view is rebuilt, before the adapter is
        // attached.
        bookmarkController.updateBookmarks();
        Drawable groupHeaderDivider = getResources().getDrawable(R.drawable.divider_guide_section_header);
        Drawable listDivider = getResources().getDrawable(R.drawable.divider_guide_list);
        TwoWayDividerDecoration itemDecor = new TwoWayDividerDecoration(groupHeaderDivider, listDivider, false, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecor);
        mRecyclerView.setAdapter(mPlacesAdapter);
    }

    @Override
    public boolean filterItem(SearchableItem searchableItem, FilterData filterData) {
        // Casts to the place-specific types; an item or filter of any other type throws
        // ClassCastException.
        return filterItem(((Place) searchableItem), ((MapFiltersFragment.PlacesFilterData) filterData));
    }

    public boolean filterItem(Place place, MapFiltersFragment.PlacesFilterData filter) {
        return filter.check(place);
    }

    final void onPlaceClick(Place place) {
        getBaseActivity().switchContent(PlaceFragment.newInstance(place));
    }

    /**
     * Collects the groups that the given places actually use and the feature config knows, one
     * entry per group id, sorted by MapFeature.GROUPS_SORT_FUNC. The id map only decides
     * membership; the Group added is the one returned by the first place carrying that id.
     * Example: places with ids a, b, a, empty and x, where config knows a and b, give [a, b]; the
     * empty id is skipped and x is dropped as unknown.
     */
    private ArrayList<Group> getUniqueGroups(List<Place> origList, MapFeature mapFeature) {
        final Map<String, Group> indices = new HashMap<>(mapFeature.groups.size());
        // A later config group with a duplicate id overwrites the earlier one, which is harmless
        // here because only the keys are checked.
        for (Group g : mapFeature.groups) indices.put(g.id, g);
        // add a fakeGroup for uncategorized item
        indices.put(Group.ID_UNCATEGORIZED, Group.uncategorized(getBaseActivity()));

        final ArrayList<Group> groups = new ArrayList<>();
        final Set<String> addedGroupIds = new HashSet<>();
        // Adding only groups that are present in place list
        // and existing in config.
        for (Place place : origList) {
            final String groupId = place.getGroupId();
            // All three checks must pass: a non-empty id, one not yet collected, and one known to
            // the config, the uncategorized entry included.
            if (!TextUtils.isEmpty(groupId)
                    && !addedGroupIds.contains(groupId)
                    && indices.containsKey(groupId)) {
                addedGroupIds.add(groupId);
                groups.add(place.getPlaceGroup(getBaseActivity()));
            }
        }
        Timber.d("Groups -> %s", groups);
        // Sorts in place, using the call method of GROUPS_SORT_FUNC as the Comparator.
        Collections.sort(groups, MapFeature.GROUPS_SORT_FUNC::call);
        return groups;
    }


    @Override
    public void injectMembers(AppStageComponent stageComponent) {
        stageComponent.inject(this);
    }

}
