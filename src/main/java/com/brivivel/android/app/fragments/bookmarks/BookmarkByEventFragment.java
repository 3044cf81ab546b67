/*
 * Displays the user's bookmarks, grouped by event and then by feature, in a RecyclerView with
 * pull-to-refresh. Visible bookmarkable briefcases become a map from event key to bookmark ids.
 * Each event's features are then loaded through that event's own component and counted against
 * those ids, and the resulting events are sorted and handed to the adapter on the main thread.
 * Pull-to-refresh emits into a subject that runs a briefcase sync, whose result stops the spinner
 * and reports failures. Members must be injected through injectMembers before onCreate, which
 * builds the adapter and routes taps to a per-feature bookmarks screen.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.brivivel.android.app.BaseBrivivelApplication;
import com.brivivel.android.app.adapters.bookmarks.BookmarksAdapter;
import com.brivivel.android.app.adapters.bookmarks.BookmarksEvent;
import com.brivivel.android.app.adapters.bookmarks.BookmarksItemGroup;
import com.brivivel.android.app.dagger.annotations.AppId;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.data.Identifiable;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.briefcase.BookmarkableBriefcase;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.ConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.android.app.model.features.BookmarkableFeature;
import com.brivivel.android.app.model.features.base.Feature;
import com.brivivel.android.app.model.features.fake.FakeAttnedeeFeature;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.guide.ScheduleFeature;
import com.brivivel.android.app.model.features.guide.list.AboutFeature;
import com.brivivel.android.app.model.features.guide.list.CompaniesFeature;
import com.brivivel.android.app.model.features.guide.list.ExhibitorsFeature;
import com.brivivel.android.app.model.features.guide.list.SpeakersFeature;
import com.brivivel.android.app.model.features.guide.list.SponsorsFeature;
import com.brivivel.android.app.model.features.guide.list.StaffFeature;
import com.brivivel.android.app.model.features.guide.page.NewsFeature;
import com.brivivel.android.app.persistance.BriefcaseHelper;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.utils.AppMetadataHelper;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.OperatorToObservableSet;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.conf6sszen.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class BookmarkByEventFragment extends BaseAppFragment implements AppStageInjectable {

    /**
     * These three views are assigned by the generated view binder and reset to null by its unbind.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    View emptyView;

    /**
     * Identifies the current app's event. Event keys equal to appId or to "s_" plus appId are
     * treated as that event throughout the class.
     */
    @Inject @AppId
    String appId;
    @Inject @IsSingle
    boolean isSingle;
    @Inject Context context;
    @Inject AppMetadataHelper appMetadataHelper;
    @Inject ReactiveDataFacade reactiveDataFacade;

    /**
     * Created once in onCreate, so the same adapter instance outlives each view that is created
     * for the fragment.
     */
    BookmarksAdapter mBookmarksAdapter;

    /**
     * Carries no data: each emission only triggers one briefcase sync in onViewCreated.
     */
    private PublishSubject<Object> updates = PublishSubject.create();

    /**
     * The list order is the display order of feature groups inside an event, with the
     * attendee-derived feature first.
     */
    final List<Class<? extends Feature>> featureClasses = Arrays.asList(
            FakeAttnedeeFeature.class,
            ScheduleFeature.class,
            SpeakersFeature.class,
            SponsorsFeature.class,
            StaffFeature.class,
            CompaniesFeature.class,
            ExhibitorsFeature.class,
            AboutFeature.class,
            MapFeature.class,
            NewsFeature.class
    );

    /**
     * Orders groups by the index of featureClazz in featureClasses. For example, ScheduleFeature
     * (1) sorts before NewsFeature (9), and an unlisted class maps to Integer.MAX_VALUE, so it
     * goes last.
     */
    Func2<BookmarksItemGroup, BookmarksItemGroup, Integer> comparator =
            Utils.compareFuncBy((group) -> {
                int indexOf = featureClasses.indexOf(group.featureClazz);
                return indexOf == -1 ? Integer.MAX_VALUE : indexOf;
    });


    @Override protected int getLayoutId() {
        return R.layout.fragment_briefcase_events;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the injected context and appMetadataHelper, so injection must already have run.
        mBookmarksAdapter = new BookmarksAdapter(context, appMetadataHelper.getApplicationIcon());
        mBookmarksAdapter.setBookmarksClickListener((group -> {
            String eventId = group.eventId;
            // A tap on the current app's event passes a null event id. With appId "a1", event "a1"
            // or "s_a1" gives null, and "e7" stays "e7".
            String targetEventId = (appId.equals(eventId) || ("s_" + appId).equals(eventId)) ? null : eventId;
            getBaseActivity().switchContent(FeatureBookmarksFragmentBuilder.newFeatureBookmarksFragment(appId,
                    targetEventId, group.featureClazz.getName(), group.featureId));
        }));
    }

    @Override public void onViewCreated(View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Refresh stays disabled until a non-null profile arrives from the profile updates.
        swipeRefreshLayout.setEnabled(false);
        addSubscription(reactiveDataFacade.getProfileUpdates()
                .filter(RxUtils.notNull)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> swipeRefreshLayout.setEnabled(true))
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Setting the adapter only when it is not already attached avoids resetting the list when
        // the view is recreated.
        if (mBookmarksAdapter != recyclerView.getAdapter()) {
            recyclerView.setAdapter(mBookmarksAdapter);
        }
        recyclerView.addItemDecoration(new EventRecyclerDecorator(getActivity()));
        // Only onChanged is overridden, so the list/empty toggle runs on whole-data change
        // notifications and not on range notifications.
        final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mBookmarksAdapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        };

        mBookmarksAdapter.registerAdapterDataObserver(emptyObserver);

        // Ties removal of the observer to the fragment's subscriptions, so it is released along
        // with them rather than left on the long-lived adapter.
        addSubscription(Subscriptions.create(() -> mBookmarksAdapter.unregisterAdapterDataObserver(emptyObserver)));

        // pull-to-refresh pushes into the updates stream, which syncs briefcases
        swipeRefreshLayout.setOnRefreshListener(() -> updates.onNext(null));
        swipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue,
                R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);

        BriefcaseHelper briefcaseHelper = getBaseActivity().getBriefcaseHelper();
        // switchMap drops a half-built event list whenever a newer bookmark map arrives.
        // Collections.sort is stable, so the second pass puts the current app's event first and
        // keeps the other events in name order.
        addSubscription(splitBookmarksByEvent(briefcaseHelper, appId, isSingle)
                .switchMap(map -> buildBookmarksEventList(map))
                .doOnNext(list -> {
                    // sort events by name
                    Collections.sort(list, Utils.compareBy(event -> event.name));
                    // bump up this event
                    Collections.sort(list, Utils.compareBy(event -> event.eventId.equals(appId) || event.eventId.equals("s_" + appId) ? 0 : 1));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookmarksEvents -> {
                    // In single mode only the item groups of the first event are shown. After the
                    // sort, that is the current app's event if it has one.
                    if (isSingle) {
                        if (bookmarksEvents.size() > 0) {
                            mBookmarksAdapter.setItemGroups(bookmarksEvents.get(0).items);
                        } else {
                            mBookmarksAdapter.setItemGroups(Collections.emptyList());
                        }
                    } else {
                        mBookmarksAdapter.setBookmarkEvents(bookmarksEvents);
                    }

                    Timber.d("events are %s", bookmarksEvents.toString());
                }));

        // materialize turns a sync error into a notification instead of ending the stream, so
        // later pulls still trigger syncs. switchMap abandons a sync that is still running when a
        // new pull arrives.
        addSubscription(updates.switchMap(o -> briefcaseHelper.sync().materialize())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(briefcases -> {
                    // Runs for every notification, including the completion one, so the spinner
                    // stops whether the sync succeeds or fails.
                    swipeRefreshLayout.setRefreshing(false);

                    if (briefcases.isOnNext()) {
                        Timber.d("breifcases synced");
                    } else if (briefcases.isOnError()) {
                        Utils.userError(getActivity(), briefcases.getThrowable(), getString(R.string.can_not_update_bookmarks), "Briefcases sync error");
                    }
                }));
    }

    // bookmark ids of visible bookmarkable briefcases, grouped by event id
    private static Observable<Map<String, Set<String>>> splitBookmarksByEvent(
            BriefcaseHelper briefcaseHelper, String appId, boolean isSingle) {
        // Each new briefcase list from the helper restarts the grouping. toMap emits once the
        // per-event streams for that list complete.
        return briefcaseHelper.getBriefcaseObservable()
                .switchMap(briefcases -> Observable.from(briefcases)
                                .ofType(BookmarkableBriefcase.class)
                                .filter(b -> !b.isBriefcaseHidden())
                                .groupBy(b -> {
                                    String event = b.getEvent();
                                    // In single mode the current app's event is renamed. For
                                    // example, appId "a1" with event "a1" gives the key "s_a1";
                                    // otherwise the event id is used unchanged.
                                    return (isSingle && appId.equals(event)) ? "s_" + appId : event;
                                    }   )
                                // group by event
                                .flatMap(g -> {
                                    String gKey = g.getKey();
                                    // The lifted operator turns the stream of each briefcase's
                                    // bookmark ids into an Observable of Set<String>. That set is
                                    // then paired with the group key for toMap.
                                    Observable<Set<String>> idSet = g.map(BookmarkableBriefcase::getBookmarkIds)
                                            .lift(OperatorToObservableSet.instance());
                                    Timber.d("set bookmarks id collected");
                                    return idSet.map(collection -> Pair.create(gKey, collection));
                                }).toMap(pair -> pair.first, pair -> pair.second));
    }


    private Observable<List<BookmarksEvent>> buildBookmarksEventList(
            Map<String, Set<String>> map) {
        // toList emits the finished event list only after the stream of every map key has
        // completed. An event whose config fails to load is simply absent from the list.
        return Observable.from(map.keySet())
                .flatMap(eventId ->  {
                    // Each event's features and config come from its own component. The current
                    // app's event maps to a null target id.
                    AppStageComponent component = getComponentForEvent(eventId);
                    HoustonProvider houstonProvider = component.getHoustonProvider();
                    ReactiveDataFacade reactiveDataFacade = component.getReactiveDataFacade();
                    // Bookmark ids of this event only, so items of another event with matching ids
                    // are not counted here.
                    Set<String> bookmarkIds = map.get(eventId);
                    Observable<List<BookmarksItemGroup>> groups = getEventFeatures(houstonProvider, reactiveDataFacade)
                            // get bookmarkables from feature
                            // each feature might have several bookmarks,
                            // if they are bookmarked
                            .switchMap((features -> {
                                // Each feature yields one group with the number of its
                                // bookmarkable items whose id is in bookmarkIds. For example, 5
                                // items with 2 bookmarked give a count of 2, while 0 becomes null
                                // and is filtered out.
                                return features.flatMap(feature -> {
                                    Feature baseFeature = (Feature) feature;
                                    // collect feature bookmarks
                                    return Observable.from(Utils.emptyIfNull((List<Identifiable>) feature.getBookmarkableItems()))
                                            .filter(item -> bookmarkIds.contains(item.getId()))
                                            .count()
                                            // exclude empty
                                            .map(count -> count == 0 ? null : new BookmarksItemGroup(count, baseFeature.id, baseFeature.name, feature.getClass(), eventId));
                                })
                                // exclude empty bookmarks groups
                                .filter(RxUtils.notNull)
                                .toSortedList(comparator);
                            }));
                    Timber.d("returning obs");
                    // Every sorted group list emitted for the event becomes a BookmarksEvent
                    // carrying that event's label and icon.
                    return groups
                            .doOnNext(l -> Timber.d("group emited"))
                            // add additional info to list
                            .flatMap((items) -> getBookmarksEvent(eventId, houstonProvider, items));
                }).toList();
    }

    private Observable<BookmarksEvent> getBookmarksEvent(String eventId, HoustonProvider houstonProvider,
                                                         List<BookmarksItemGroup> items) {
        Timber.d("before checking houston");
        // The config lookup runs on the io scheduler. A saved config of null triggers a pull that
        // also caches the result.
        return houstonProvider.getSavedConfigObservable()
                    .subscribeOn(Schedulers.io())
                    .doOnNext(c -> Timber.d("config emited"))
                    .flatMap(houstonConfig -> {
                        if (houstonConfig == null) {
                            return houstonProvider.pullAndCache();
                        } else {
                            return Observable.just(houstonConfig);
                        }
                    })
                    .doOnNext(l -> Timber.d("group emited2"))
                    .map(genericConfig -> {
                        BookmarksEvent event;
                        ConfigDetails configDetails = genericConfig.data;
                        // An app config uses its appearance label, falling back to the application
                        // name when the label is empty. The icon is given as the "APP_ICON" marker
                        // instead of a URL.
                        if (configDetails instanceof AppConfigDetails) {
                            AppConfigDetails details = (AppConfigDetails) configDetails;
                            String label = details.appearance.label;
                            if (TextUtils.isEmpty(label)) {
                                label = appMetadataHelper.getApplicationName();
                            }
                            event = new BookmarksEvent(label, eventId, "APP_ICON", items);
                        } else {
                            // event card
                            EventCard card = ((EventConfigDetails) configDetails).card;
                            Timber.d("returning bookmark event");
                            // Event configs take their name and icon URL from the event card.
                            // nullSafe is used for the icon because it may be absent.
                            event = new BookmarksEvent(card.name, eventId, Utils.nullSafe(() -> card.icon.getURL()), items);
                        }
                        return event;
                    })
                    // ignore events, that we could not load
                  .onErrorResumeNext(e -> {
                        // Any error in loading or mapping this event's config ends its stream
                        // empty, which drops the event from the final list.
                        Timber.d(e, "error while loading event data");
                        return Observable.empty();
                    });

    }

    /**
     * combineLatest emits a fresh feature stream each time the config emits, once the first
     * attendee update has arrived. The attendee feature is always concatenated ahead of the
     * config's bookmarkable features.
     */
    private Observable<Observable<BookmarkableFeature>> getEventFeatures(
            HoustonProvider houstonProvider, ReactiveDataFacade facade) {

        // This pairs the attendee-derived fake feature with the bookmarkable features of the
        // saved config (a fresh pull when none is saved), so attendee bookmarks are counted
        // alongside feature bookmarks.
        return Observable.combineLatest(
                // include fake attendee feature
                facade.getAttendeeAllUpdates()
                        .first()
                        .map(att -> new FakeAttnedeeFeature(att, context)),
                houstonProvider.getSavedConfigObservable()
                        .flatMap(saved -> saved != null ? Observable.just(saved) : houstonProvider.pullAndCache())
                        .map(generic -> Observable.from(generic.data.features)
                                .ofType(BookmarkableFeature.class)),
                (attendeeFeature, configFeatures) -> Observable.concat(Observable.just(attendeeFeature), configFeatures)
        ).onErrorReturn(e -> {
            // On error a single empty feature stream is emitted. The event then still appears in
            // the list, but with no item groups.
            Timber.d(e, "error, while combining bookmarked features");
            return Observable.empty();
        });
    }

    private AppStageComponent getComponentForEvent(String eventId) {
        // Uses the same current-app mapping as the click listener, so both resolve the current
        // app's event to the component for a null event id.
        String targetEventId = (appId.equals(eventId) || ("s_" + appId).equals(eventId)) ? null : eventId;
        return BaseBrivivelApplication
                .getApp(getActivity())
                .getOrCreateAppStageComponent(appId, targetEventId);
    }

    @Override public String getTitle(Context context) { return context.getString(R.string.bookmarks); }

    public static BookmarkByEventFragment newInstance() {
        return new BookmarkByEventFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // As the root fragment there is no screen to go back to, so the action bar home button is
        // disabled.
        if (isRootFragment()) {
            getBaseActivity().getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        // Fills the @Inject fields from the given stage component; onCreate and onViewCreated rely
        // on them being set.
        appStageComponent.inject(this);
    }

}
