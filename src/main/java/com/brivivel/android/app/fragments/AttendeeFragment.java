/*
 * Shows a scrollable list of attendees, sorted by name, with swipe-to-refresh, an empty or sign-up
 * state and a vertical fast scroller that slides in while scrolling and slides out a second after
 * it stops. onCreate builds the adapter and takes the attendee update stream from the injected
 * data facade. onViewCreated, whose views the generated binder fills first, configures the list
 * and the scroller and subscribes to that stream with view-scoped subscriptions. The injected
 * members must be set before onCreate, because it uses them at once. A PublishSubject of show and
 * hide requests, together with a touch flag, decides when the scroller hides.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.adapters.AttendeeAdapter;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.guide.filter.AttendeeFilteredListFragmentBuilder;
import com.brivivel.android.app.fragments.profiles.AttendeeProfileFragmentBuilder;
import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.ui.Source;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.android.app.widget.SingleLetterSectionTitleIndicator;
import com.brivivel.android.app.widget.controller.BookmarkController;
import com.brivivel.android.app.widget.decorators.TwoWayDividerDecoration;
import com.brivivel.conf6sszen.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.util.UtilityFunctions;
import rx.subjects.PublishSubject;

import timber.log.Timber;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class AttendeeFragment extends BaseAppFragment
        implements AppStageInjectable {

    ProgressLayout progressLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    View emptyContainer;

    RecyclerView recyclerView;

    TextView noProfilesTextView;

    TextView beTheFirstAttendeeTextView;

    LinearLayout signUpContainer;

    View divider;

    VerticalRecyclerViewFastScroller fastScroller;

    SingleLetterSectionTitleIndicator sectionIndicator;

    @Inject
    ReactiveDataFacade dataFacade;

    @Inject
    BookmarkController bookmarkController;

    @Inject
    FlowUtils flowUtils;


    /**
     * True from ACTION_DOWN to ACTION_UP or ACTION_CANCEL on the scroller. The hide pipeline reads
     * it on the main thread so the scroller never slides away while it is being dragged.
     */
    boolean isScrollerActive = false;
    /**
     * Carries scroller requests: true asks to hide it and false shows it. Only a true that no
     * other value follows for one second actually hides it.
     */
    private final PublishSubject<Boolean> hideScrollbarActions = PublishSubject.create();

    private AttendeeAdapter mAttendeeAdapter;

    /**
     * Obtained once in onCreate and subscribed again each time the view is created, so a recreated
     * view gets the same source of attendee lists.
     */
    private Observable<List<Attendee>> mAttendeeAllUpdates;

    public AttendeeFragment() {
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        component.inject(this);
    }

    public static AttendeeFragment newInstance() {
        return new AttendeeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendee_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAttendeeAdapter = new AttendeeAdapter(getActivity(), bookmarkController);

        dataFacade.updateAttendeeAll();

        // Adapter items are cast to Attendee, and a tap opens that attendee's profile by id.
        mAttendeeAdapter.setOnItemClickListener(item -> {
            Attendee attendee = (Attendee)item;
            getBaseActivity().switchContent(AttendeeProfileFragmentBuilder.newAttendeeProfileFragment(attendee.id));
        });

        mAttendeeAllUpdates = dataFacade.getAttendeeAllUpdates();

        getBaseActivity().setupTitle(this);

        setHasOptionsMenu(true);
    }

    /**
     * Forwards touches to the scroller and keeps isScrollerActive and the show or hide requests in
     * step with the gesture.
     */
    class FastScrollerTouchListener implements View.OnTouchListener {
        private VerticalRecyclerViewFastScroller mScroller;

        FastScrollerTouchListener(VerticalRecyclerViewFastScroller scroller, Activity activity) {
            this.mScroller = scroller;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The flag is set before the scroller handles the event, so a hide that is already
            // queued is suppressed during the drag.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isScrollerActive = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isScrollerActive = false;
            }

            boolean handled = mScroller.onTouchEvent(event);

            // Releasing only queues a hide, so the scroller stays visible for one more second
            // after the finger lifts.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showScroller();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                hideScroller();
            }

            return handled;
        }
    }

    /**
     * Emitting false replaces any pending true inside the one-second debounce window. When false
     * is finally emitted, the identity filter drops it, so a queued hide is cancelled. Example:
     * hide at 0 s and show at 0.5 s give only false at 1.5 s, so nothing hides.
     */
    final void showScroller() {
        hideScrollbarActions.onNext(false);
        fastScroller.animate().translationX(0);
    }

    final void hideScroller() {
        hideScrollbarActions.onNext(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressLayout.switchState(ProgressLayout.State.PROGRESS);

        final int appColor = getBaseActivity().getAppColor();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        TwoWayDividerDecoration decor = new TwoWayDividerDecoration(
                getResources().getDrawable(R.drawable.divider_guide_section_header),
                getResources().getDrawable(R.drawable.divider_guide_list),
                LinearLayoutManager.VERTICAL);

        recyclerView.addItemDecoration(decor);
        recyclerView.setBackgroundColor(Color.WHITE);

        recyclerView.setAdapter(mAttendeeAdapter);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setOnTouchListener(new FastScrollerTouchListener(fastScroller, getBaseActivity()));
        recyclerView.addOnScrollListener(fastScroller.getOnScrollListener());
        // Any non-idle state (dragging or settling) shows the scroller, and reaching idle queues a
        // hide.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    showScroller();
                } else {
                    hideScroller();
                }
            }
        });

        fastScroller.setSectionIndicator(sectionIndicator);

        // slide the scroller out a second after the last hide request, unless it is being dragged
        unsubscribeOnDestroyView(hideScrollbarActions
                .debounce(1L, TimeUnit.SECONDS)
                .filter(UtilityFunctions.identity())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> !isScrollerActive)
                .subscribe(aBoolean -> {
                    // Shifts the scroller along X by its full width; showScroller undoes this by
                    // animating the translation back to zero.
                    fastScroller.animate().translationX(fastScroller.getWidth());
                }));
        // The initial hide request makes the scroller slide out one second after the view appears
        // unless it is touched first.
        hideScroller();

        fastScroller.setBarColor(appColor);
        fastScroller.setHandleColor(appColor);
        sectionIndicator.setIndicatorBackgroundColor(appColor);

        // Each incoming list becomes an inner Observable that drops banned attendees and those
        // whose badge name is empty. This reads badge.attrs.name directly, so badge and attrs must
        // be non-null.
        final Observable<Observable<Attendee>> filteredAttendees = mAttendeeAllUpdates
                .map(attendeeList -> Observable.from(attendeeList)
                        .filter(model -> !TextUtils.isEmpty(model.badge.attrs.name)
                                && !model.isBanned()));


        // an empty list is passed on as null, otherwise the attendees are sorted by name
        final Observable sorted = filteredAttendees.publish(attendees -> attendees.switchMap(input -> {
            // The inner Observable comes from a list, so the blocking isEmpty check returns
            // synchronously. toSortedList then iterates the list and runs the filter again.
            // switchMap drops the sort of an older list once a newer list arrives.
            boolean noAttendees = input.isEmpty()
                    .toBlocking()
                    .single();

            if(noAttendees) {
                return Observable.just((Object) null);
            } else {
                // Example: Bob, alice, a banned Carl and an attendee with an empty name filter
                // down to Bob and alice, and this yields [alice, Bob]. The earlier filter
                // guarantees that both names are non-empty.
                return input.toSortedList((model, model2) -> {
                    String name1 = model.badge.attrs.name;
                    String name2 = model2.badge.attrs.name;
                    return name1.compareToIgnoreCase(name2);
                });
            }
        }));

        // doOnEach switches to CONTENT on every notification, items and termination alike, which
        // replaces the progress state set in onViewCreated.
        unsubscribeOnDestroyView(sorted.observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> progressLayout.switchState(ProgressLayout.State.CONTENT))
                .subscribe(result -> {
                    List list = (List) result;
                    Timber.d("attendees = %s", list);

                    // Null means no attendee survived the filter. The prompt invites the user to
                    // sign up as the first attendee and shows the divider and the sign-up
                    // container.
                    if (null == list) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        signUpContainer.setVisibility(View.VISIBLE);
                        noProfilesTextView.setText(R.string.no_profiles);
                        beTheFirstAttendeeTextView.setVisibility(View.VISIBLE);
                    } else if (list.isEmpty()) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        signUpContainer.setVisibility(View.INVISIBLE);
                        divider.setVisibility(View.INVISIBLE);
                        noProfilesTextView.setText(R.string.no_search_result);
                        beTheFirstAttendeeTextView.setVisibility(View.GONE);
                    } else {
                        // The adapter receives the sorted list, and the list replaces the empty
                        // container.
                        mAttendeeAdapter.setItems(list);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                    }
                }));


        // materialize plus first turns the first item, error or completion into one notification,
        // so the spinner stops whatever the refresh outcome is. This subscription is tied to
        // onDestroy rather than to the view.
        swipeRefreshLayout.setOnRefreshListener(() -> this.unsubscribeOnDestroy(dataFacade.updateAttendeeAll()
                .observeOn(AndroidSchedulers.mainThread())
                .materialize()
                .first()
                .subscribe(notification -> swipeRefreshLayout.setRefreshing(false))));

        swipeRefreshLayout.setColorScheme(R.color.appearance_light_blue,
                R.color.appearance_green,
                R.color.appearance_yellow,
                R.color.appearance_red);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads bookmarks and redraws every row, so rows reflect bookmark changes made while
        // this fragment was not in front.
        bookmarkController.updateBookmarks();
        mAttendeeAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.people);
    }

    public void onSignUpClick() {
        // The flow utility emits the fragment to show next, either login or profile completion. It
        // is switched in on the main thread with LEFT_MENU as the source and false as the last
        // argument.
        unsubscribeOnDestroyView(flowUtils.loginOrCompleteProfileFragment()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fragment -> {
                    getBaseActivity().switchContent(fragment, Source.LEFT_MENU, false);
                }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_filter, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is handled here; it opens the filtered attendee list and consumes
        // the event, and every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_filter) {
            getBaseActivity().switchContent(new AttendeeFilteredListFragmentBuilder().build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
