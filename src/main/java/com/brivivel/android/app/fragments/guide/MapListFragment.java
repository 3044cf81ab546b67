/*
 * Shows the places of one map feature as a vertical list, either flat or split into sorted groups,
 * with pull-to-refresh and an empty view. onCreate builds the adapter once per fragment and hooks
 * the empty-view toggle to it. onViewCreated wires the views, subscribes to the application
 * config, picks out the feature whose id is featureId and hands its places to the adapter.
 * mBookmarkController must already be injected when onCreate runs, because the adapter receives it
 * there.
 */
package com.brivivel.android.app.fragments.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import butterknife.Bind;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MapListFragment extends BaseAppFragment implements
        SwipeRefreshLayout.OnRefreshListener, AppStageInjectable {

    /*package*/ PlacesAdapter mPlacesAdapter;

    @Bind(R.id.recycler_view)
    protected RecyclerView recyclerView;
    @Bind(R.id.swipe_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.no_content)
    protected View noContentView;

    /**
     * Filled from the "featureId" argument by MapListFragmentBuilder.injectArguments, and read
     * each time the config stream emits.
     */
    String featureId;

    @Inject
    BookmarkController mBookmarkController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs once per fragment instance, so the same adapter and its
        // items are reattached to each new RecyclerView in onViewCreated.
        mPlacesAdapter = new PlacesAdapter(getActivity(), mBookmarkController);
        mPlacesAdapter.setOnItemClickListener(this::onPlaceClick);
        // Only onChanged is overridden, so only whole-set change notifications toggle the empty
        // view; range insert or remove notifications leave its visibility as it was.
        mPlacesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Show the empty view while there are no places
                final int placesCount = mPlacesAdapter.getItemCount();
                if (placesCount == 0) {
                    noContentView.setVisibility(View.VISIBLE);
                } else {
                    noContentView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);
        mBookmarkController.updateBookmarks();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_guide_list),
                LinearLayoutManager.VERTICAL
        ));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(mPlacesAdapter);

        // Load config and places for map
        final Observable<MapFeature> map = getBaseActivity()
                .getHoustonProvider()
                .getApplicationConfig()
                .map((appStageConfig) -> {
                    // The feature with this id must be a MapFeature. Any other type throws
                    // ClassCastException.
                    MapFeature foundMap = (MapFeature) appStageConfig.data.getFeatureById(featureId);
                    if (foundMap != null) {
                        return foundMap;
                    } else {
                        // An unknown featureId fails the stream with an error instead of passing a
                        // null feature on; the list is then emptied.
                        throw new IllegalStateException("Feature not found");
                    }
                });
        // Derived from map, so each feature emitted there yields its places list here.
        final Observable<List<Place>> places = map.map(feature -> feature.places);

        // Both inputs come from map, so combineLatest subscribes to it twice and emits its first
        // pair only once each side has a value; an error on either side goes to the second
        // callback.
        addSubscription(Observable.combineLatest(places, map, Pair::create)
                .subscribe(pair -> {
                    final List<Place> placesList = pair.first;
                    final MapFeature mapFeature = pair.second;
                    // An empty list clears the adapter without looking at the sorting setting.
                    if (placesList.size() == 0) {
                        mPlacesAdapter.setItems(Collections.<Place>emptyList());
                    } else {
                        // Null, empty or "manual" sorting keeps the feature's own order. Any other
                        // value groups the places by getPlaceGroup and collects each group into a
                        // list paired with its key. It then sorts the pairs by key with
                        // GROUPS_SORT_FUNC, and toBlocking waits for that single sorted list
                        // before it is passed to setPlacesGroups. For example, places A and C in
                        // group X and B in group Y give [(X,[A,C]),(Y,[B])] when X sorts first,
                        // and each group keeps its input order.
                        if (TextUtils.isEmpty(mapFeature.sorting)
                                || mapFeature.sorting.equals("manual")) {
                            mPlacesAdapter.setItems(placesList);
                        } else {
                            // Split places to sections
                            Observable.from(Utils.emptyIfNull(placesList))
                                    .groupBy((place) ->
                                            place.getPlaceGroup(getBaseActivity()))
                                    .flatMap((groupedObservable) ->
                                            groupedObservable
                                                    .toList()
                                                    .map((grouplist) ->
                                                            Pair.create(
                                                                    groupedObservable.getKey(),
                                                                    grouplist)))
                                    .toSortedList((groupPair, groupPair2) ->
                                            MapFeature.GROUPS_SORT_FUNC.call(
                                                    groupPair.first, groupPair2.first))
                                    .toBlocking()
                                    .forEach(
                                            (placesGroups) ->
                                                    mPlacesAdapter.setPlacesGroups(placesGroups));
                        }
                    }
                }, throwable -> mPlacesAdapter.setItems(Collections.<Place>emptyList())));
    }

    /**
     * Each Boolean from refresh goes to setRefreshing, so the spinner follows the refresh stream.
     * Values are observed on the main thread because they drive a view, and the subscription is
     * handed to unsubscribeOnDestroyView rather than addSubscription.
     */
    @Override
    public void onRefresh() {
        final Observable<Boolean> observable = getBaseActivity()
                .getHoustonProvider()
                .refresh()
                .observeOn(AndroidSchedulers.mainThread());
        unsubscribeOnDestroyView(observable.subscribe(swipeRefreshLayout::setRefreshing));
    }

    /**
     * Item click listener set in onCreate; it replaces the current content with a PlaceFragment
     * for the tapped place.
     */
    final void onPlaceClick(Place place) {
        getBaseActivity().switchContent(PlaceFragment.newInstance(place));
    }

    /**
     * Fills mBookmarkController from the stage component.
     */
    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
