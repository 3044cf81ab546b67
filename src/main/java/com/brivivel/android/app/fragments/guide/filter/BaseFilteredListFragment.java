/*
 * Builds a searchable, filterable list screen from RxJava streams wired in onViewCreated. Subclass
 * metadata yields item streams that are combined with the search text; each resulting stream is
 * paired with the filter held in filterSubject, filtered and collected into a list for the
 * adapter, the panel count and the empty placeholder. The filter menu opens a BaseFilterFragment
 * in a modal activity, and the filter it returns in onActivityResult is pushed into filterSubject,
 * which re-runs filtering. onCreate, onViewCreated and onResume must run in that order, as each
 * uses state set by the one before.
 */
package com.brivivel.android.app.fragments.guide.filter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.brivivel.android.app.activities.ModalActivity;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.items.SearchableItem;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.FilterPanelController;
import com.brivivel.conf6sszen.R;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

/**
 * Has fragment_filter_attendee_list layout view that contains list, search view, and filter panel.
 * Inherit it and implement abstract methods.
 */
public abstract class BaseFilteredListFragment<F extends FilterData, I extends SearchableItem, MD>
        extends BaseAppFragment {

    /**
     * Preference flag; once true, showFilterTooltip shows nothing.
     */
    public static final String FILTER_TOOLTIP_SHOWED = "filter_tooltip_showed";
    Toolbar toolbar;
    SearchView searchView;
    RecyclerView mRecyclerView;
    TextView emptyText;

    View filterResultsView;

    /**
     * Holds the current filter. It is seeded in onCreate so combineLatest can emit as soon as the
     * feed does, and is later fed by clearFilter and onActivityResult.
     */
    protected BehaviorSubject<F> filterSubject;

    FilterPanelController filterPanelController;
    private MenuItem mFilterMenu;
    /**
     * Assigned in onViewCreated and read in onResume, which therefore depends on the view having
     * been created first.
     */
    private Observable<MD> metadataObservable;

    /**
     * Returns {@code true} if the filter can be applied to the given items.
     */
    protected boolean isFilterAvailable(List<I> list, MD metadataInfo) {
        return true;
    }

    /**
     * Returns {@code true} if filter should be displayed.
     */
    protected boolean isFilterFeaturePresent(MD metadata) {
        return true;
    }

    protected abstract Observable<I> getItemsObservable(MD metadataInfo);

    protected abstract Observable<MD> getMetadataObservable();

    protected abstract F createDefaultFilter();

    /**
     * Called for every item of each feed stream whenever the feed or the filter changes.
     */
    protected abstract boolean filterItem(SearchableItem feedItem, FilterData filter);

    /**
     * Receives the feed list and metadata captured by the latest onMetadataLoaded call.
     */
    protected abstract BaseFilterFragment getFilterFragment(List<I> feed, MD mdInfo);

    protected abstract void setItemsToAdapter(List<I> items);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_attendee_list;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterSubject = BehaviorSubject.create(createDefaultFilter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first metadata value is used, and nothing is shown when the subclass reports no
        // filter feature.
        addResumeSubscription(metadataObservable
                .take(1)
                .filter(new Func1<MD, Boolean>() {
                    @Override
                    public Boolean call(MD metadata) {
                        return isFilterFeaturePresent(metadata);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                       showFilterTooltip(o);
                    }
                })
        );
    }

    final void showFilterTooltip(Object o) {
        int pointXStep = getResources().getDimensionPixelSize(R.dimen.normal_margin);
        int pointYStep = getResources().getDimensionPixelSize(R.dimen.extra_small_margin);
        SharedPreferences prefs = getBaseActivity().getAppSharedPreferences();
        boolean showed = prefs.getBoolean(FILTER_TOOLTIP_SHOWED, false);
        if (!showed) {
            // the tooltip is shown only once
            addResumeSubscription(Utils.showTooltip(getActivity(), getString(R.string.filter_search_results),
                    new Point(pointYStep, Utils.getActionBarSize(getActivity()) - pointXStep)));
            // The flag is written as soon as the tooltip is requested, so leaving the screen
            // before reading it still counts as shown.
            prefs.edit().putBoolean(FILTER_TOOLTIP_SHOWED, true).apply();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.setupDefaultToolbar(getBaseActivity(), toolbar);

        toolbar.inflateMenu(R.menu.filter);

        // onMetadataLoaded and changeFilterPanelVisibility dereference mFilterMenu, so both depend
        // on this lookup having run.
        mFilterMenu = toolbar.getMenu().findItem(R.id.menu_filter);

        filterPanelController = new FilterPanelController(getBaseActivity(),
                filterResultsView, new Runnable() {
            @Override
            public void run() {
                clearFilter();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setBackgroundColor(Color.WHITE);

        BehaviorSubject<String> searchString = BehaviorSubject.create(
                searchView.getQuery().toString());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; each keystroke already
                // reaches searchString through onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchString.onNext(query);
                return true;
            }
        });

        // replay(1).refCount() shares one upstream subscription among the feed, the
        // metadataAndFeed pipeline and onResume, and hands later subscribers the last value.
        metadataObservable = getMetadataObservable().replay(1).refCount();

        // RxUtils.search takes the query stream and the item streams built from metadata and emits
        // inner item streams; replay(1).refCount() lets both pipelines below share the latest one
        // instead of subscribing twice.
        Observable<Observable<I>> feed = RxUtils.search(
                searchString,
                metadataObservable.map(
                        this::getItemsObservable
                )
        ).replay(1).refCount();

        // Each inner stream is collected with toList, so a list arrives only after that stream
        // completes; it is then paired with the latest metadata.
        Observable<Pair<MD, List<I>>> metadataAndFeed =
                Observable.combineLatest(metadataObservable, feed.flatMap((feedItems) -> feedItems.toList()), Pair::new);

        addViewSubscription(metadataAndFeed
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Pair<MD, List<I>>>() {
                            @Override
                            public void call(Pair<MD, List<I>> metadataWithFeed) {
                                onMetadataLoaded(metadataWithFeed);
                            }
                        })
        );

        // Any new inner feed or new filter re-runs filterItems. For example, a filter pushed from
        // onActivityResult filters the cached latest feed again without fetching metadata anew.
        Observable<List<I>> filteredFeed = Observable
                .combineLatest(
                        feed,
                        filterSubject,
                        this::filterItems
                )
                .flatMap((filterableFeedItem) -> filterableFeedItem.toList());


        addViewSubscription(
                filteredFeed
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<List<I>>() {
                                    @Override
                                    public void call(List<I> filteredItems) {
                                        onFilteredItems(filteredItems);
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onFilterError(throwable);
                                    }
                                }
                        )
        );

        // Subscribing replays the filter currently held, so the panel visibility and icon are set
        // right away.
        addViewSubscription(filterSubject
                        .subscribe(new Action1<F>() {
                            @Override
                            public void call(F filter) {
                                onFilterChanged(filter);
                            }
                        })
        );
    }

    final void clearFilter() {
        F f = createDefaultFilter();
        f.clear();
        // The new default filter reaches onFilterChanged synchronously; the call after it then
        // hides the panel whatever that filter's isEmpty reports.
        filterSubject.onNext(createDefaultFilter());
        changeFilterPanelVisibility(false);
    }

    final void onMetadataLoaded(Pair<MD, List<I>> metadataWithFeed) {
        MD metadataInfo = metadataWithFeed.first;
        List<I> feedList = metadataWithFeed.second;

        if (isFilterFeaturePresent(metadataInfo)) {
            // The filter is offered only for more than one item; with one item, for example, the
            // icon gets alpha 155 of 255 and is disabled.
            boolean canShowFilter = feedList.size() > 1
                    && isFilterAvailable(feedList, metadataInfo);

            // dim and disable the filter icon when there is nothing to filter
            mFilterMenu.getIcon().setAlpha(canShowFilter ? 255 : 155);
            mFilterMenu.setEnabled(canShowFilter);

            // The listener is replaced on each emission, so a click always hands the newest feed
            // list and metadata to the filter screen.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return onFilterMenuItemClick(feedList, metadataInfo, item);
                }
            });
        } else {
            mFilterMenu.setVisible(false);
        }
    }

    final boolean onFilterMenuItemClick(List<I> feedList, MD metadataInfo, MenuItem item) {
        if (item.getItemId() == R.id.menu_filter) {
            BaseFilterFragment fragment =
                    getFilterFragment(feedList, metadataInfo);
            // Request code 0 is not checked in onActivityResult; only the result code is.
            startActivityForResult(ModalActivity.intent(getBaseActivity(), fragment), 0);
            return true;
        }

        return false;
    }

    /**
     * Returns a lazily filtered view of one inner feed stream with this filter captured; a later
     * filter produces a new stream through combineLatest instead of changing this one.
     */
    final Observable<I> filterItems(Observable<I> filterAndFeed, F filter) {
        Timber.d("something changed");
        return filterAndFeed
                .filter(new Func1<I, Boolean>() {
                    @Override
                    public Boolean call(I item) {
                        return isItemMatching(filter, item);
                    }
                });
    }

    final Boolean isItemMatching(F filter, I feedItem) {
        return filterItem(feedItem, filter);
    }

    /**
     * Runs on the main thread and feeds the panel count, the adapter and the empty placeholder
     * from the same list, so all three agree on its size.
     */
    final void onFilteredItems(List<I> filteredItems) {
        filterPanelController.setFilteredResultCount(
                filteredItems.size());
        setItemsToAdapter(filteredItems);

        Utils.setEmptyPlaceholderForSearch(
                filteredItems,
                searchView,
                emptyText);
    }

    /**
     * Errors are only logged; the filteredFeed subscription then ends, so no further lists arrive
     * until onViewCreated subscribes again.
     */
    static void onFilterError(Throwable throwable) {
        Timber.d(throwable, "filtering error");
    }

    final void onFilterChanged(F filter) {
        boolean nonEmptyFilter = !filter.isEmpty();
        // A non-empty filter shows the results panel with ic_filter_filled; an empty one hides it
        // and sets ic_filter.
        changeFilterPanelVisibility(nonEmptyFilter);
    }

    private void changeFilterPanelVisibility(boolean b) {
        filterResultsView.setVisibility(b ? View.VISIBLE : View.GONE);
        mFilterMenu.setIcon(b ?
                R.drawable.ic_filter_filled : R.drawable.ic_filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes leave the filter as it is. On RESULT_OK, the filter written by
        // BaseFilterFragment.applyFilter replaces the current one, which re-runs filtering and
        // updates the panel.
        if (resultCode == Activity.RESULT_OK) {
            F updatedFilter = data.getParcelableExtra(BaseFilterFragment.RESULT_FILTER);
            filterSubject.onNext(updatedFilter);
            searchView.clearFocus();
        }
    }
}
