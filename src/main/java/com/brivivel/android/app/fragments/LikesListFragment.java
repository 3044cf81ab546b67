/*
 * Shows the attendees who liked one timeline post or photo, and lets the current user like or
 * unlike it from the menu. onCreate builds one shared stream of liker ids. It starts from the ids
 * passed in and is fetched again each time the updates subject fires, either from a
 * pull-to-refresh or after a like action succeeds. That stream is joined with all attendees and
 * the current user to give the sorted list for the adapter, the title count and the isLiked flag.
 * Subscriptions made in onCreate end with the fragment; the list subscription and like requests
 * end with the view.
 */
package com.brivivel.android.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimelineDetails;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.RxUtils;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import butterknife.Bind;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class LikesListFragment extends BaseAppFragment implements AppStageInjectable {
    @Bind(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Inject
    ReactiveDataFacade dataFacade;
    @Inject
    BookmarkController bookmarkController;
    @Inject
    SocialProvider socialProvider;
    @Inject
    FlowUtils flowUtils;

    @Arg
    String itemId;
    @Arg
    boolean isPhoto;
    @Arg
    ArrayList<String> likedIds;

    /**
     * Each null pushed here asks for a refetch of the likers, and switchMap drops any fetch still
     * running when a newer request arrives.
     */
    private PublishSubject<Void> updates = PublishSubject.create();
    private AttendeeAdapter mAttendeeAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Built in onCreate but first subscribed in onViewCreated, so the lifecycle order guarantees
     * it exists before use.
     */
    private Observable<List<Attendee>> mLikedAttendeeObservable;

    /**
     * True when the current attendee's id is among the liker ids; it decides whether the like item
     * calls unlike or like.
     */
    private boolean isLiked = false;
    /**
     * Feeds the plural title; it starts at the size of the passed list and follows every later id
     * set.
     */
    private int mCount;
    /**
     * Latest id set, used as the fallback value when a refetch fails.
     */
    private Set<String> mLikedIds;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_likes_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

        mAttendeeAdapter = new AttendeeAdapter(getActivity(), bookmarkController);

        unsubscribeOnDestroy(dataFacade.updateAttendeeAll().subscribe(RxUtils.nop()));
        mAttendeeAdapter.setOnItemClickListener(o ->
                getBaseActivity().switchContent(
                        new AttendeeProfileFragmentBuilder(((Attendee)o).id).build()));

        Set<String> idsSet = new HashSet<>(likedIds);
        // Gives the title a count before any fetch, e.g. three passed ids give the plural form for
        // 3.
        mCount = likedIds.size();

        getBaseActivity().setupTitle(this);

        // Starts with the passed ids, then re-fetches the visible likers on every update request
        Observable<Set<String>> attendeeLiked = Observable.just(idsSet).concatWith(
                updates.switchMap(v -> {
                    Observable<TimelineDetails> observable = isPhoto ?
                            socialProvider.fetchTimelinePhotoThread(itemId) :
                            socialProvider.fetchTimelinePostThread(itemId);
                    return observable.<Set<String>>flatMap(details ->
                            Observable.from(details.likes)
                                    .filter(like -> !like.hidden.status)
                                    .map(feedLike -> feedLike.ownerId)
                                    .toList()
                                    .map(feedLikers -> new HashSet<>(feedLikers))
                    ).onErrorResumeNext(e -> {
                        // A failed fetch keeps the likers shown (and stops the spinner) and
                        // leaves later update requests working.
                        Timber.d(e, "can not fetch the likes of %s", itemId);
                        return Observable.just(mLikedIds);
                    });
                })
        ).replay(1).refCount();

        Observable<Attendee> myAttendee = dataFacade.getMyAttendeeUpdates();

        // combineLatest waits for one value from each of the three sources and then rebuilds the
        // list on any change; flatMap with identity flattens the inner sorted-list Observable into
        // plain lists.
        mLikedAttendeeObservable = Observable.combineLatest(
                myAttendee,
                dataFacade.getAttendeeAllUpdates(),
                attendeeLiked, (attendee, attendees, likedAttendeeIds) ->
                    Observable.from(attendees)
                            .filter(liker -> !liker.isBanned() && likedAttendeeIds.contains(liker.id))
                            // Current user first, the rest by badge name
                            .toSortedList((lhs, rhs) -> {
                                // With no current attendee only names decide; otherwise the
                                // current attendee sorts before anyone else, and names compare as
                                // strings, e.g. "A" before "B".
                                if (attendee!= null) {
                                    if (lhs.id.equals(attendee.id)) {
                                        return -1;
                                    } else if (rhs.id.equals(attendee.id)) {
                                        return 1;
                                    }
                                }
                                return lhs.badge.attrs.name.compareTo(rhs.badge.attrs.name);
                            })
        ).flatMap(UtilityFunctions.identity());

        Observable<Boolean> isMyLike =  Observable.combineLatest(
                attendeeLiked, myAttendee, (ids, me) -> {
                    // Without a current attendee there is nothing to match, so the like state is
                    // false.
                    if (me == null) {
                        return false;
                    } else {
                        return ids.contains(me.id);
                    }
                });

        // Subscribed before isMyLike on the same replayed source, so mCount is already updated
        // when that branch refreshes the title.
        unsubscribeOnDestroy(attendeeLiked.subscribe(
                ids -> {mCount = ids.size(); mLikedIds = ids;},
                e -> Timber.d(e, "error settings likes count")));

        unsubscribeOnDestroy(isMyLike
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                liked -> {
                    isLiked = liked;
                    // Rebuilds the menu and the title after each change in like state, and the
                    // title picks up the new mCount.
                    getBaseActivity().supportInvalidateOptionsMenu();
                    getBaseActivity().setupTitle(this);
                },
                e -> Timber.d(e, "error checking isLiked")
                ));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Drawable sectionHeader = getResources().getDrawable(R.drawable.divider_guide_section_header);
        Drawable simpleDivider = getResources().getDrawable(R.drawable.divider_guide_list);
        TwoWayDividerDecoration divider = new TwoWayDividerDecoration(sectionHeader, simpleDivider, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(mAttendeeAdapter);

        // Each new list stops the spinner, including a list built from the fallback ids after a
        // failed fetch.
        unsubscribeOnDestroyView( mLikedAttendeeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(list -> swipeRefreshLayout.setRefreshing(false ))
                .subscribe(mAttendeeAdapter::setItems));

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Pushes one refetch request into the likers stream.
            updates.onNext(null);
        });
        swipeRefreshLayout.setColorSchemeResources(
                R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red
        );
    }

    @Override
    public String getTitle(Context context) {
        // mCount chooses the plural form and fills the number, e.g. 1 picks the singular form.
        return context.getResources().getQuantityString(R.plurals.likes, mCount, mCount);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.likes_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.like) {
            // The callback receives an attendee; like sends that attendee's id with the item,
            // while unlike sends only the item id.
            unsubscribeOnDestroyView(flowUtils.loginedAction(attendee -> {
                Observable<String> action = isLiked ?
                        socialProvider.unlike(itemId) : socialProvider.like(itemId, attendee.id);
                // The spinner stays on until the request either completes or fails.
                swipeRefreshLayout.setRefreshing(true);
                unsubscribeOnDestroyView(action
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(() -> swipeRefreshLayout.setRefreshing(false))
                        .subscribe(r -> {
                            // On success, local listeners for this action receive the item id, and
                            // a refetch follows so that isLiked and the count match the server.
                            Intent intent = new Intent("COM.BRIVIVEL.LIKE_REPLY_UPDATE");
                            intent.putExtra("itemId", itemId);
                            mLocalBroadcastManager.sendBroadcast(intent);
                            updates.onNext(null);
                        }, e -> {
                            // The verb in the message is read from isLiked at the time of failure,
                            // which is still the state from before the request.
                            Utils.userError(getActivity(), e, "like unlike failed",
                                    "Can not %s", isLiked ? "dislike" : "like");
                        }));
            }, getBaseActivity()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void injectMembers(AppStageComponent appStageComponent) {
        appStageComponent.inject(this);
    }
}
