/*
 * Shows the bookmarked entries of one guide feature, or of attendees, as a list with an
 * empty-state fallback and optional pull-to-refresh. The feature class named in the arguments is
 * resolved before dependency injection in onCreate, and onViewCreated then wires three
 * subscriptions. One enables refresh when a profile appears, one joins the feature with the set of
 * bookmarked item ids and rebuilds the adapter on every change to either, and one runs a briefcase
 * sync for each refresh gesture. getAdapterFor picks the adapter by the feature's runtime type and
 * filters its items to the bookmarked ids.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.BrivivelApplication;
import com.brivivel.android.app.activities.ModalEventActivity;
import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.adapters.guide.ExhibitorsAdapter;
import com.brivivel.android.app.adapters.guide.PlacesAdapter;
import com.brivivel.android.app.adapters.guide.SpeakersAdapter;
import com.brivivel.android.app.adapters.guide.SponsorsAdapter;
import com.brivivel.android.app.adapters.guide.schedule.PersonalScheduleAdapter;
import com.brivivel.android.app.dagger.annotations.BriefcaseEventId;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.controller.SessionReminderController;
import com.brivivel.android.app.widget.decorators.BottomItemDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class FeatureBookmarksFragment extends BaseAppFragment {

    @Inject @BriefcaseEventId String briefcaseEventId;

    @Arg String featureId;
    @Arg String featureClassName;
    /**
     * Set in onCreate from featureClassName; it decides whether the list comes from attendees or
     * from the app config.
     */
    Class<? extends Feature> featureClass;

    @Arg String stageId;
    @Arg String appId;

    RecyclerView recyclerView;
    View emptyView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Inject HoustonProvider houstonProvider;
    @Inject ReactiveDataFacade dataFacade;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject BriefcaseHelper briefcaseHelper;
    @Inject BookmarkController bookmarkController;
    @Inject SessionReminderController sessionReminderController;

    /**
     * Receives one signal per pull-to-refresh; the sync subscription in onViewCreated listens to
     * it.
     */
    private PublishSubject<Void> updates = PublishSubject.create();

    @Override protected int getLayoutId() {
        return R.layout.fragment_bookmarks;
    }

    @SuppressWarnings("unchecked")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // An unknown class name is rethrown unchecked, so the fragment cannot be created with
            // a bad argument.
            featureClass = (Class<? extends Feature>) Class.forName(featureClassName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        // The component is keyed by appId and stageId, and injection must finish before
        // onViewCreated uses the injected providers and helpers.
        BrivivelApplication.getApp(getActivity()).getOrCreateAppStageComponent(appId, stageId).inject(this);
    }

    @SuppressWarnings("unchecked")
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        final Drawable drawable = getResources().getDrawable(R.drawable.divider_light);
        recyclerView.addItemDecoration(new BottomItemDividerDecoration(drawable));

        // Refresh starts disabled and is turned on only once a non-null profile arrives, in apps
        // that have a refresh listener.
        swipeRefreshLayout.setEnabled(false);

        addSubscription( // enable swipe-refresh once a profile is available
                dataFacade.getProfileUpdates()
                        .filter(RxUtils.notNull)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(profile -> {
                            // Non-social apps stay disabled even after a profile arrives, because
                            // this passes isSocial() rather than true.
                            swipeRefreshLayout.setEnabled(appMetadataHelper.isSocial());
                        })
        );

        if (appMetadataHelper.isSocial()) {
            // Each refresh gesture only emits into updates; the sync itself happens in the
            // switchMap subscription below.
            swipeRefreshLayout.setOnRefreshListener(() -> {
                updates.onNext(null);
            });
            swipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue,
                    R.color.appearance_green,
                    R.color.appearance_yellow,
                    R.color.appearance_red);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }

        // Every briefcase emission becomes one set of item ids from bookmarkable briefcases whose
        // hidden entry exists and has status false. For example, briefcases with hidden.status
        // false and item "s1", with no hidden entry, and with hidden.status true give the set
        // {"s1"}.
        Observable<Set<String>> bookmarksObservable = briefcaseHelper.getBriefcaseObservable()
                .flatMap(briefcases ->
                        Observable.from(briefcases) // retrieve briefcase
                                .ofType(BookmarkableBriefcase.class)
                                .filter(briefcase ->
                                        briefcase.hidden != null && // active hidden map exists
                                                !briefcase.hidden.status) // active hidden has status=false
                                .map(bookmarkableBriefcase -> bookmarkableBriefcase.data.item)
                                .toList()
                                .map(HashSet::new)); // collect bookmarked item ids

        // combineLatest emits only after both sources have emitted once, then again whenever the
        // feature or the bookmark set changes, so the list is rebuilt on each change.
        addSubscription(
                Observable.combineLatest(
                        featureClass.equals(FakeAttnedeeFeature.class) ?
                                dataFacade.getAttendeeAllUpdates().map(attendees -> {
                                            // For the attendee case the feature is rebuilt from
                                            // every attendee list update instead of being read
                                            // from the config.
                                            return new FakeAttnedeeFeature(
                                                    attendees,
                                                    getActivity()
                                            );
                                        }
                                ) :
                                houstonProvider.getApplicationConfig().map(stage -> {
                                            // Other features are looked up by featureId in each
                                            // new application config.
                                            return stage.data.getFeatureById(featureId);
                                        }
                                ),
                        bookmarksObservable,
                        Pair::new
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                                    // Runs on the main thread because it replaces the adapter and
                                    // toggles view visibility.
                                    fillContent(pair.first, pair.second);
                                }
                        )
        );

        // switchMap drops a sync still in flight when a new refresh arrives, and materialize turns
        // a sync error into a notification so this subscription keeps running after a failure.
        addSubscription(updates
                .switchMap(aVoid -> briefcaseHelper
                        .sync()
                        .materialize())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The spinner is stopped on every notification, whether a synced value, an
                    // error or completion.
                    swipeRefreshLayout.setRefreshing(false);
                    if (result.isOnNext()) {
                        Timber.d("breifcases synced");
                    } else if (result.isOnError()) {
                        Utils.userError(getActivity(), result.getThrowable(),
                                getString(R.string.can_not_update_bookmarks),
                                "Briefcases sync error");
                    }
                })
        );

    }

    /**
     * The cast to T is unchecked; getAdapterFor returns null for a feature type it does not
     * handle.
     */
    private <T extends Feature & BookmarkableFeature> void fillContent(
            Feature feature, final Set<String> bookmarkIds) {
        RecyclerView.Adapter adapter = getAdapterFor((T) feature, bookmarkIds);

        recyclerView.setAdapter(adapter);

        // A null adapter or one with no items shows the empty view and hides the list, so an
        // unsupported feature looks the same as having no bookmarks.
        if (adapter == null || adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void handleItemClick(String title, Object item) {
        // If no details fragment is returned for the item, the click does nothing.
        BaseAppFragment fragment = Utils.getItemDetailsFragment(title, item);
        if (fragment != null) {
            Intent intent = ModalEventActivity.intent(getActivity(), appId, stageId, fragment);
            startActivity(intent);
        }
    }

    private <T extends Feature & BookmarkableFeature>
    RecyclerView.Adapter getAdapterFor(T feature, final Set<String> bookmarkIds) {
        RecyclerView.Adapter adapter = null;

        // The filter keeps only items whose id is in bookmarkIds; each item is cast to
        // Identifiable, so an item of another type throws ClassCastException.
        List items = RxUtils.traverse(
                feature.getBookmarkableItems(),
                itemsObservable ->
                        itemsObservable
                                .filter(item -> bookmarkIds
                                        .contains(((Identifiable) item).getId())));

        // The checks run in order and the first matching type wins; a feature matching none leaves
        // adapter null.
        if (feature instanceof SponsorsFeature) {
            SponsorsAdapter sponsorsAdapter = new SponsorsAdapter(
                    getBaseActivity(),
                    bookmarkController,
                    items
            );
            // Every click listener passes the feature's name as the title of the details screen it
            // opens.
            sponsorsAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = sponsorsAdapter;

        } else if (feature instanceof SpeakersFeature) {
            SpeakersAdapter speakersAdapter = new SpeakersAdapter(
                    getBaseActivity(),
                    bookmarkController,
                    items
            );
            speakersAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = speakersAdapter;

        } else if (feature instanceof ExhibitorsFeature) {
            ExhibitorsAdapter exhibitorsAdapter = new ExhibitorsAdapter(
                    getBaseActivity(),
                    bookmarkController,
                    items
            );
            exhibitorsAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = exhibitorsAdapter;

        } else if (feature instanceof ScheduleFeature) {
            // Sorting mutates the filtered list in place by session time before it is handed to
            // the adapter.
            Collections.sort(items, ScheduleFeature.SESSION_TIME_SORT_COMPARATOR);
            // Unlike the other adapters, this one gets the session reminder controller instead of
            // the bookmark controller, and its items are set after construction.
            PersonalScheduleAdapter scheduleAdapter = new PersonalScheduleAdapter(
                    getActivity(),
                    sessionReminderController
            );
            scheduleAdapter.setSessionClickListener((session, position) -> {
                handleItemClick(feature.name, session);
            });
            scheduleAdapter.setItems(items);
            adapter = scheduleAdapter;
        } else if (feature instanceof MapFeature) {
            PlacesAdapter mapAdapter = new PlacesAdapter(
                    getActivity(),
                    bookmarkController,
                    items
            );
            mapAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = mapAdapter;
        } else if (feature instanceof FakeAttnedeeFeature) {
            // The attendee adapter also receives its items through setItems rather than its
            // constructor.
            AttendeeAdapter attendeeAdapter = new AttendeeAdapter(getActivity(),
                    bookmarkController);
            attendeeAdapter.setItems(items);
            attendeeAdapter.setOnItemClickListener(item -> {
                handleItemClick(feature.name, item);
            });
            adapter = attendeeAdapter;
        }

        return adapter;
    }

    @Override public String getTitle(Context context) {
        // The title is the same bookmarks string whatever the feature is.
        return context.getString(R.string.bookmarks);
    }
}
