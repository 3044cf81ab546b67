/*
 * Shows one attendee's profile: a header pager of profile pages above a paged activity timeline,
 * with pull-to-refresh, a floating action menu for other attendees and a settings menu item for
 * the user's own profile. onCreate decides once whether the profile belongs to the current user
 * and publishes that on isMeSubject. It also builds one shared attendee stream that either follows
 * the user's own attendee updates or refetches attendeeId on each emission of the updates subject.
 * onViewCreated binds the views to these streams and to the timeline streamer, and it swaps the
 * progress state for content once both the timeline and the attendee have emitted. Child pages
 * read the attendee through getAttendeeObservable and isMe, and every subscription is released on
 * destroy or on destroy view.
 */
package com.brivivel.android.app.fragments.profiles;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.brivivel.android.app.adapters.HeaderViewAdapter;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.annotations.IsSingle;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.settings.EventBadgeSettingsFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.AttendeeActivityItem;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.attendee.AttendeeActivityItemsResponse;
import com.brivivel.android.app.model.profile.Badge;
import com.brivivel.android.app.model.timeline.UserTimelineContent;
import com.brivivel.android.app.providers.ItemStreamer;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.MultipleListenerScrollable;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.controller.GuideActionFabController;
import com.brivivel.conf6sszen.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.clans.fab.FloatingActionMenu;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.util.UtilityFunctions;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

@FragmentWithArgs
public class AttendeeProfileFragment extends BaseAppFragment
        implements SocialAdapterContainer, AttendeeProfileHost, AppStageInjectable {

    /**
     * Bundle key for the header pager page, written in onSaveInstanceState and read back in
     * onViewCreated.
     */
    public static final String STATE_PAGER_PAGE = "STATE_pager_page";

    ObservableRecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    ProgressLayout progressLayout;
    FloatingActionMenu menuFab;
    Toolbar toolbar;

    /**
     * Filled from the fragment arguments; every attendee fetch, activity fetch and analytics call
     * uses it.
     */
    @Arg
    String attendeeId;

    /**
     * Pixel size set by the view binder; it is added below each timeline row by the item
     * decoration.
     */
    int timelineMargin;
    @Inject SocialProvider socialProvider;
    @Inject ReactiveDataFacade dataFacade;
    @Inject ObjectMapper objectMapper;
    @Inject KeenHelper keenHelper;
    @Inject FlowUtils flowUtils;
    /**
     * Chooses which of the two edit-profile settings screens the toolbar item opens.
     */
    @Inject @IsSingle boolean isSingle;
    @Inject GuideActionFabController guideActionFabController;

    // attendee observable, replays the last loaded attendee
    private Observable<Attendee> mAttendeeObservable;

    // state
    private boolean mIsOurAttendee = false;

    // timeline
    private ItemStreamer<AttendeeActivityItem, AttendeeActivityItemsResponse> mStreamer;
    private TimeLineAdapter mTimeLineAdapter;

    private ViewPager mPager;
    private HeaderPagerAdapter mPagerAdapter;
    /**
     * Set only when the profile is the user's own; otherwise it stays null when passed to the
     * settings screen.
     */
    private String myAttendeeBadgeId;

    /**
     * Starts with one null value, so the first subscriber to a chain built on it fetches at once;
     * each later onNext(null) from pull-to-refresh causes one more fetch.
     */
    private BehaviorSubject<Void> updates = BehaviorSubject.create((Void) null);
    /**
     * Has no initial value: nothing built on it emits until onCreate's check publishes true or
     * false.
     */
    private BehaviorSubject<Boolean> isMeSubject = BehaviorSubject.create();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendee_activity;
    }

    @Override
    public boolean hideSystemToolbar() {
        return true;
    }

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keenHelper.reportViewActivityScreenOf(attendeeId);

        // The paging cursor goes first and the profile's own id second; keep that order.
        mStreamer = ItemStreamer.createStreamer(
                cursor -> socialProvider.activityFetch(cursor, attendeeId));

        // first() limits the check to a single value, so whether the profile is ours is decided
        // only once per fragment instance. A null user counts as another attendee.
        unsubscribeOnDestroy(dataFacade.getMyAttendeeUpdates()
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(myAttendee -> {
                    if (myAttendee != null && myAttendee.id.equals(attendeeId)) {
                        mIsOurAttendee = true;
                        isMeSubject.onNext(true);
                        mTimeLineAdapter.setMyAttendeeId(myAttendee.id);
                        myAttendeeBadgeId = myAttendee.badge.id;
                        invalidateToolbarMenu();
                    } else {
                        isMeSubject.onNext(false);
                    }
                }));

        // distinctUntilChanged keeps a repeated answer from restarting the inner stream. switchMap
        // drops an unfinished fetch when a newer refresh arrives. replay(1).refCount() lets every
        // subscriber share one upstream, and a subscriber that joins later still gets the last
        // attendee.
        mAttendeeObservable = isMeSubject.distinctUntilChanged().switchMap((Boolean isMine) -> {
            Timber.d("isMe == %b", isMine);
            return isMine 
                    ? dataFacade.getMyAttendeeUpdates()
                    : updates.switchMap((ignore -> socialProvider.attendeeFetch(attendeeId)));
        }).replay(1).refCount();

        mPagerAdapter = new HeaderPagerAdapter(getChildFragmentManager());
        // The tags page follows the attendee's access policy; distinctUntilChanged keeps refreshes
        // that don't change it from rebuilding the pager. Errors are only logged.
        unsubscribeOnDestroy(mAttendeeObservable.map(attendee -> attendee.accessPoliciesInfo.showTags())
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mPagerAdapter::setShowTags,
                        error -> Timber.d(error, "check if has tags error")));

        mTimeLineAdapter = new TimeLineAdapter(this);
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    //endregion

    //region Profile host implementation

    @Override
    public Observable<Attendee> getAttendeeObservable() {
        // Child pages get an empty stream that just completes where the shared stream would fail,
        // so the error handling stays in this fragment.
        return mAttendeeObservable.onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<Boolean> isMe() {
        // Hands out the subject itself, so callers also see the value published earlier.
        return isMeSubject;
    }

    //endregion

    //region View creation

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.setupDefaultToolbar(getBaseActivity(), toolbar);

        // initial state
        toolbar.setTitle(getString(R.string.profile));
        createOptionsMenu();
        // The layout stays in progress until both the timeline and the attendee have emitted.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);
        // Keeps the layout from restoring a saved state over the progress state set here after
        // recreation.
        progressLayout.setSaveEnabled(false);

        // views
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView = inflater.inflate(R.layout.layout_attendee_profile_header,
                recyclerView, false);
        View placeholderView = inflater.inflate(R.layout.empty_attendee_activity,
                recyclerView, false);
        View placeholderTextView = placeholderView.findViewById(R.id.activity_placeholder_text_view);

        headerView.setBackgroundColor(getBaseActivity().getAppColor());

        mPager = (ViewPager) headerView.findViewById(R.id.pager);
        // A limit of 2 keeps every page of the pager alive, since it has at most three.
        mPager.setOffscreenPageLimit(2);
        PageIndicator pageIndicator = (PageIndicator) headerView.findViewById(R.id.view_pager_indicator);

        // While a finger is on the pager, pull-to-refresh is disabled so horizontal drags are not
        // taken as refresh gestures. It is re-enabled on ACTION_UP and on ACTION_CANCEL (the list
        // took the drag). Returning false still lets the pager handle the event.
        mPager.setOnTouchListener((touchedView, event) -> {
            swipeLayout.setEnabled(false);
            switch (event.getAction()){
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    swipeLayout.setEnabled(true);
                    break;
                default:
                    break;
            }
            return false;
        });

        mPager.setAdapter(mPagerAdapter);
        pageIndicator.setViewPager(mPager);
        // Restores the page shown before recreation; on first creation the pager starts on page 0.
        if (savedInstanceState != null) {
            mPager.setCurrentItem(savedInstanceState.getInt(STATE_PAGER_PAGE));
        }

        @SuppressWarnings("unchecked")
        HeaderViewAdapter headerViewAdapter =
                new HeaderViewAdapter<>(Arrays.asList(headerView, placeholderView), mTimeLineAdapter);
        // Wraps the list so several scroll listeners can share it, here the toolbar alpha
        // animation and the fab hiding.
        MultipleListenerScrollable scrollable = new MultipleListenerScrollable(recyclerView);

        Utils.setupToolbarAlphaAnimation(headerView, scrollable, toolbar);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //No bottom margin for the placeholder
                if (view != placeholderView) {
                    // Every row gets timelineMargin extra bottom space, the header included; with
                    // a margin of 8 px each offset grows by 8.
                    outRect.bottom += timelineMargin;
                }
            }
        });
        recyclerView.setAdapter(headerViewAdapter);

        // Each update request from the adapter goes to the streamer with null bounds and a count
        // of 30, the same 30 passed to getStream below.
        unsubscribeOnDestroyView(mTimeLineAdapter.getUpdatesRequests()
                .subscribe(it -> mStreamer.updateFromTo(null, null, 30)));

        // bind timeline
        Observable<Map<String, Badge>> observable = dataFacade.getAttendeeAllUpdates()
                .flatMap(it -> Observable.from(it).toMap(attendee -> attendee.id, attendee -> attendee.badge));

        // Reruns when new items or a new badge map arrive. Items whose attendee id is missing from
        // the map keep their own badge. The list is changed in place and then returned.
        Observable<List<AttendeeActivityItem>> listObservable = Observable.combineLatest(mStreamer.getStream(30),
                observable,  // ensure no stale badges present in timeline
                (items, updatedMap) -> {
                    Func1<Attendee, Badge> updateBadge = attendee -> {
                        Badge update = updatedMap.get(attendee.id);
                        return update == null ? attendee.badge : update;
                    };

                    for (AttendeeActivityItem activity : items) {
                        if (activity instanceof UserTimelineContent) {
                            ((UserTimelineContent) activity).replaceBadge(updateBadge);
                        }
                    }

                    return items;
                });

        // Adds the user's attendee so filterHidden gets our id, or null when there is no user.
        // replay(1).refCount() shares one result between the list binding and the load check
        // below.
        Observable<List<AttendeeActivityItem>> allVisibleItemObservable = Observable.combineLatest(listObservable,
                dataFacade.getMyAttendeeUpdates(),
                Pair::create)
                .map(pair -> {
                    String ourAttendeeId = pair.second != null ? pair.second.id : null;
                    return TimeLineAgregator.filterHidden(
                            pair.first,
                            ourAttendeeId,
                            Collections.emptyMap());
                })
                .replay(1)
                .refCount();

        unsubscribeOnDestroyView(allVisibleItemObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                            // The placeholder text shows only for an empty list, and the adapter
                            // receives its own copy of the items.
                            placeholderTextView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            mTimeLineAdapter.swap(new ArrayList<>(items));
                        },
                        error -> {
                            Timber.d(error, "attendee activity error");
                        }));

        // bind fab
        unsubscribeOnDestroyView(mAttendeeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> {

                    // mIsOurAttendee was set by the one-time check in onCreate; for our own
                    // profile the menu stays hidden.
                    if (!mIsOurAttendee) {
                        // show fab only for other attendees
                        menuFab.showMenu(false);
                        Utils.hideFABOnScroll(menuFab, scrollable);
                        unsubscribeOnDestroyView(guideActionFabController.bindBookmarkAndNotesButton(attendee,
                                menuFab, getBaseActivity()));
                    } else {
                        menuFab.hideMenu(false);
                    }
                }, error -> {
                    menuFab.hideMenu(false);
                    Timber.d(error, "failed to setup fab on attendee screen");
                }));

        // bind refresh
        unsubscribeOnDestroyView(mAttendeeObservable
                .materialize()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> {
                    // The call is posted to the view's message queue and not made directly.
                    swipeLayout.post(() -> swipeLayout.setRefreshing(false));
                }));

        // show content once both timeline and attendee are loaded
        unsubscribeOnDestroyView(Observable.combineLatest(allVisibleItemObservable.map(items -> true).startWith(false),
                mAttendeeObservable.map(attendee -> true).startWith(false),
                (itemsLoaded, attendeeLoaded) -> itemsLoaded && attendeeLoaded)
                .onErrorReturn(it -> false)
                .filter(UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                            // Starts the toolbar fully transparent over the header, whose scroll
                            // animation controls its alpha from then on.
                            toolbar.getBackground().setAlpha(0);
                            // fully transparent white
                            toolbar.setTitleTextColor(0x00FFFFFF);
                            progressLayout.switchState(ProgressLayout.State.CONTENT);
                        },
                        e -> {
                            progressLayout.switchState(ProgressLayout.State.ERROR,
                                    getString(R.string.can_not_load_attendee_details));
                            Timber.d(e, "attendee profile error");
                        }));

        // Runs only for the user's own profile: the initial null in updates and each later refresh
        // trigger updateMyAttendee. take(1) ends each attempt after its first notification,
        // success or error, and then the spinner stops.
        unsubscribeOnDestroyView(isMeSubject
                .filter(UtilityFunctions.identity())
                .distinctUntilChanged()
                .switchMap((isMine) -> updates)
                .switchMap((ignore) -> dataFacade.updateMyAttendee().materialize().take(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> swipeLayout.setRefreshing(false)));

        // bind attendee to toolbar
        unsubscribeOnDestroyView(mAttendeeObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attendee -> {
                            // The toolbar title becomes the attendee's badge name, replacing the
                            // generic profile title set earlier.
                            String badgeName = attendee.badge.attrs.name;
                            toolbar.setTitle(badgeName);
                        },
                        e -> {
                            Utils.userError(getActivity(), e,
                                    getString(R.string.can_not_load_attendee_details),
                                    "attendee loading error");
                            // A failed attendee load ends the whole hosting activity after the
                            // error is reported.
                            getActivity().finish();
                        }));

        // For another attendee this refetches through the shared stream's switchMap; for our own
        // it starts updateMyAttendee.
        swipeLayout.setOnRefreshListener(() -> updates.onNext(null));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPager exists only after onViewCreated, and that is when the page gets saved.
        outState.putInt(STATE_PAGER_PAGE, mPager.getCurrentItem());
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.profile);
    }

    @Override
    public void disableSwipeToRefresh(boolean disabled) {
        // Lets child pages turn pull-to-refresh off, for example while they handle their own
        // gestures.
        swipeLayout.setEnabled(!disabled);
    }

    //region Options menu

    private void createOptionsMenu() {
        // Item id 1 is the key that invalidateToolbarMenu looks up.
        MenuItem item = toolbar.getMenu().add(Menu.NONE, 1, Menu.NONE, getString(R.string.settings));
        item.setIcon(R.drawable.ic_action_attendee_settings);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Hidden at first, because mIsOurAttendee is still false until onCreate's check finds our
        // own profile.
        invalidateToolbarMenu();

        toolbar.setOnMenuItemClickListener(menuItem -> {

            // Without a network only an alert is shown; every branch returns true, so the click is
            // always consumed.
            if (!Utils.isNetworkAvailable(getActivity())) {
                Utils.showAlert(getActivity(),
                        getString(R.string.alert),
                        getString(R.string.no_internet_connection));
            } else if (isSingle) {
                getBaseActivity().switchContent(
                        EventBadgeSettingsFragment.newInstanceEditProfileSE(myAttendeeBadgeId, true));
            } else {
                getBaseActivity().switchContent(
                        EventBadgeSettingsFragment.newInstanceEditProfileME(myAttendeeBadgeId, true));
            }
            return true;
        });
    }

    private void invalidateToolbarMenu() {
        toolbar.getMenu().findItem(1).setVisible(mIsOurAttendee);
    }

    //endregion

    static class HeaderPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Starts true, so the pager shows three pages until the access policy says otherwise.
         */
        boolean showTags =true;

        public HeaderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setShowTags(boolean show) {
            showTags = show;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // With tags, positions 0, 1 and 2 are information, tags and contacts; without tags,
            // position 1 is contacts and there is no position 2.
            return (position == 0)
                    ? new ProfileInformationFragment()
                    : ((showTags && position == 1)
                                ? new ProfileTagsFragment()
                                : new ProfileContactsFragment()
                      );
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page after notifyDataSetChanged, so
            // toggling tags puts the right fragment at position 1.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return showTags ? 3 : 2;
        }
    }

    //endregion
}
