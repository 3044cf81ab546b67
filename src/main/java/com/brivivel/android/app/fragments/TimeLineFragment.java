/*
 * Shows the timeline as a RecyclerView whose single header row (toolbar padding plus HeaderView)
 * sits above the TimeLineAdapter items. onCreate builds the adapter, gives its store to
 * TimeLineAgregator and feeds it the attendee id; onViewCreated wires the views, failed-posts
 * strip, config header, swipe refresh and scroll listeners; onResume subscribes to aggregated
 * lists, a 60-second poll and ad-view reporting. The scroll listeners share state with the
 * fragment through followUpdates and scrollUpdates, and updateViewport tells the aggregator which
 * content ids bracket the rows on screen. Each arriving list either replaces the content, keeps
 * the reader's row in place, or waits behind the new-items button.
 */
package com.brivivel.android.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.android.app.activities.PhotoActivity;
import com.brivivel.android.app.adapters.HeaderViewAdapter;
import com.brivivel.android.app.adapters.timeline.BaseSocialContentAdapter;
import com.brivivel.android.app.adapters.timeline.SocialAdapterContainer;
import com.brivivel.android.app.adapters.timeline.TimeLineAdapter;
import com.brivivel.android.app.dagger.annotations.ForApplication;
import com.brivivel.android.app.dagger.components.AppStageComponent;
import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.fragments.create_post.SendMessageFragment;
import com.brivivel.android.app.keen.KeenHelper;
import com.brivivel.android.app.model.ads.Advertisement;
import com.brivivel.android.app.model.config.AppConfigDetails;
import com.brivivel.android.app.model.config.EventConfigDetails;
import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.HoustonProvider;
import com.brivivel.android.app.providers.ReactiveDataFacade;
import com.brivivel.android.app.providers.timeline.FailedAction;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.providers.timeline.TimeLineAgregator;
import com.brivivel.android.app.utils.AppStageInjectable;
import com.brivivel.android.app.utils.FlowUtils;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.android.app.utils.rx.SocialManagerUtils;
import com.brivivel.android.app.widget.HeaderView;
import com.brivivel.android.app.widget.ProgressLayout;
import com.brivivel.conf6sszen.R;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.BlockingObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

public class TimeLineFragment extends BaseAppFragment implements SocialAdapterContainer, AppStageInjectable {
    /**
     * Request code matched in onActivityResult to tell a PhotoActivity result apart from any
     * other.
     */
    private static final int REQUEST_IMAGE = 1240;

    /**
     * The adapter gets exactly one header row, so a layout position is one greater than the
     * matching adapter item index. updateViewport, the ad scan and the position fix in onResume
     * all subtract it.
     */
    private static final int HEADERS_COUNT = 1;

    /**
     * These six view fields are filled by TimeLineFragment$$ViewBinder.bind from fragment_timeline
     * and set to null again by its unbind.
     */
    LinearLayout failedPostsLayout;

    SwipeRefreshLayout swipeRefreshLayout;

    RecyclerView recyclerView;

    TextView newItemsButton;

    FloatingActionMenu actionMenu;

    ProgressLayout progressLayout;

    /**
     * Created in onViewCreated; every position lookup, including those made by the scroll
     * listeners and the aggregate subscription, reads it.
     */
    LinearLayoutManager mLayoutManager;

    /**
     * Stays null when the activity has no toolbar, which is why scrollToTop checks it.
     */
    private ToolbarsStateUpdateListener mStateUpdateListener;

    /**
     * Created in onCreate rather than with the view, and wrapped by a HeaderViewAdapter that adds
     * the one header row.
     */
    TimeLineAdapter mTimeLineAdapter;

    /**
     * Pixel size from the view binder, read by ItemMarginDecoration on every layout pass.
     */
    int timelineMargin;

    /**
     * Replaced in onViewCreated by a tinted DrawableCompat wrapper before it is set on
     * newItemsButton.
     */
    Drawable newItemsBackground;

    /**
     * TimelineScrollListener sets this to true only while layout position 0 is completely visible.
     * When true, arriving lists replace the content and jump to the top; otherwise the reader's
     * place is kept.
     */
    boolean followUpdates = true;

    /**
     * TimelineScrollListener emits into it on every onScrolled; being a PublishSubject, emissions
     * made while no onResume subscription exists are simply lost.
     */
    PublishSubject<Void> scrollUpdates = PublishSubject.create();

    /**
     * Injected through injectMembers; onCreate already uses keenHelper and timeLineAgregator, so
     * injection has to happen before it.
     */
    @Inject TimeLineAgregator timeLineAgregator;
    @Inject HoustonProvider houstonProvider;
    @Inject ReactiveDataFacade reactiveDataFacade;
    @Inject KeenHelper keenHelper;

    @Inject FlowUtils flowUtils;
    @Inject LocalTimelineManager localTimelineManager;
    @Inject @ForApplication
    SharedPreferences sharedPreferences;

    /**
     * Mirrors the enabled state last set on swipeRefreshLayout so repeated calls with the same
     * value do nothing.
     */
    private boolean swipeDisabled = false;

    public TimeLineFragment() {
    }

    public static TimeLineFragment newInstance() {
        return new TimeLineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public boolean isBelowToolbar() {
        return true;
    }

    /**
     * Reached from the debounced post_message_button click. Without a network only an alert is
     * shown; otherwise the switch to SendMessageFragment, given no image Uri unlike
     * onActivityResult, runs inside flowUtils.loginedAction and its subscription is tracked by
     * addSubscription.
     */
    public void sendMessage() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
        } else {
            addSubscription(flowUtils.loginedAction(
                    () -> getBaseActivity().switchContent(SendMessageFragment.newInstance(null)),
                    getBaseActivity()
            ));
        }
    }

    /**
     * Same network check as sendMessage; the photo flow continues in onActivityResult once
     * PhotoActivity returns RESULT_OK with REQUEST_IMAGE.
     */
    public void sendPhoto() {
        if (!Utils.isNetworkAvailable(getActivity())) {
            Utils.showAlert(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.no_internet_connection));
        } else {
            addSubscription(flowUtils.loginedAction(
                    () -> {
                        Intent intent = new Intent(getActivity(), PhotoActivity.class);
                        startActivityForResult(intent, REQUEST_IMAGE);
                    },
                    getBaseActivity()
            ));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reported once per fragment creation, not on each resume.
        keenHelper.reportViewTimeline();
        SocialManagerUtils.initializeSocialManager(this);

        // The adapter must exist before the aggregator receives its custom store, and both must be
        // ready before onResume subscribes to agregate().
        mTimeLineAdapter = new TimeLineAdapter(this);
        timeLineAgregator.setCustomStore(mTimeLineAdapter.getCustomStore());

        // amb keeps whichever of the cached attendee stream or the update request emits first and
        // drops the other; any error becomes a null id so the adapter still gets a value, and
        // delivery is on the main thread because the adapter is touched.
        Observable<String> attendeeIdOrNull = reactiveDataFacade.getMyAttendeeUpdates()
                .ambWith(reactiveDataFacade.updateMyAttendee())
                .map(attendee -> attendee.id)
                .onErrorReturn(throwable -> null)
                .observeOn(AndroidSchedulers.mainThread());

        addSubscription(attendeeIdOrNull.subscribe(mTimeLineAdapter::setMyAttendeeId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets a tap outside the floating menu close it.
        actionMenu.setClosedOnTouchOutside(true);
        Utils.setFamColor(actionMenu, getBaseActivity().getAppColor());

        // Wrapping through DrawableCompat makes setTint work on every API level the support
        // library covers; the tint matches the activity's app color.
        newItemsBackground = DrawableCompat.wrap(newItemsBackground);
        DrawableCompat.setTint(newItemsBackground, getBaseActivity().getAppColor());
        Utils.setBackgroundSavePadding(newItemsButton, newItemsBackground);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Adds the per-row bottom margin described on ItemMarginDecoration.
        recyclerView.addItemDecoration(new ItemMarginDecoration(this));

        // Each emission rebuilds the failed-posts strip, redraws all rows and re-sends the visible
        // range to the aggregator.
        addViewSubscription(localTimelineManager.getFailedActions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(actions -> {
                    updateFailedPosts(actions);
                    mTimeLineAdapter.notifyDataSetChanged();
                    updateViewport();
                })

        );

        // Spinner shows until the first aggregated list arrives in onResume, which switches to
        // CONTENT.
        progressLayout.switchState(ProgressLayout.State.PROGRESS);

        Toolbar toolbar = getBaseActivity().getToolbar();
        //create and then add header view to the RecyclerView
        LinearLayout wrapper = new LinearLayout(getActivity());
        // Toolbar-specific setup: it is skipped entirely without a toolbar, leaving the header
        // wrapper with only the HeaderView.
        if (toolbar != null) {
            //add top padding for the failed posts layout
            failedPostsLayout.setPadding(0, toolbar.getHeight(), 0, 0);

            // Shows the toolbar fully in case an earlier view left it slid up.
            toolbar.setTranslationY(0f);

            int start = Utils.getActionBarSize(getActivity());
            // The refresh spinner travels from just under the action bar to 64 dp further down; at
            // density 2.0 that is 128 px below start. start is also the scroll distance within
            // which the toolbar stays visible.
            int end = start + (int) (64 * getResources().getDisplayMetrics().density);
            swipeRefreshLayout.setProgressViewOffset(true, start, end);
            //set top padding for the headerView
            wrapper.setOrientation(LinearLayout.VERTICAL);
            // Keeps the first header content from being drawn under the toolbar.
            wrapper.addView(Utils.createToolbarPaddingView(getActivity()));

            mStateUpdateListener = new ToolbarsStateUpdateListener(this, toolbar, start);
            recyclerView.addOnScrollListener(mStateUpdateListener);

            // The toolbar belongs to the activity and outlives this view, so on teardown its
            // translation is reset and the hide-on-scroll listener is detached.
            addViewSubscription(Subscriptions.create(() -> {
                toolbar.setTranslationY(0f);
                recyclerView.removeOnScrollListener(mStateUpdateListener);
            }));
        }

        HeaderView headerView = new HeaderView(getActivity());
        wrapper.addView(headerView);

        // The wrapper is the single header, matching HEADERS_COUNT, so adapter item n appears at
        // layout position n + 1.
        recyclerView.setAdapter(new HeaderViewAdapter<>(Collections.singletonList(wrapper), mTimeLineAdapter));
        addViewSubscription(houstonProvider.getApplicationConfig()
                .subscribe(
                config -> {
                    // isSingle picks which config type the data is cast to; any exception in this
                    // block, a failed cast included, leaves the header showing its placeholder
                    // instead.
                    try {
                        int appColor = getBaseActivity().getAppColor();

                        if (config.data.isSingle()) {
                            headerView.setApperence(((AppConfigDetails) config.data).appearance);
                        } else {
                            headerView.setEventCard(((EventConfigDetails) config.data).card, appColor);
                        }

                        Utils.setFamColor(actionMenu, appColor);
                    } catch (Exception ex) {
                        headerView.showPlaceholder();
                    }
                }
        ));

        // Pull-to-refresh fetches newer items and refreshes the application config; loadNewer
        // clears the spinner once its first notification arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadNewer();
            houstonProvider.refresh();
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.appearance_light_blue, R.color.appearance_green, R.color.appearance_yellow, R.color.appearance_red);

        // Scroll states come from TimelineScrollListener. The idle check means the
        // viewport is refreshed once scrolling settles.
        addViewSubscription(Observable.<Integer>create(subscriber ->
                recyclerView.addOnScrollListener(new TimelineScrollListener(this, subscriber)))
                .sample(1, TimeUnit.SECONDS)
                .filter(i -> i == RecyclerView.SCROLL_STATE_IDLE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> updateViewport()));

        // The adapter can request a viewport update or a newer-items load; other request values
        // are ignored.
        addViewSubscription(mTimeLineAdapter.getUpdatesRequests()
                .subscribe(request -> {
                    if (request == BaseSocialContentAdapter.UpdateRequest.VIEWPORT) {
                        updateViewport();
                    } else if (request == BaseSocialContentAdapter.UpdateRequest.POLLS) {
                        loadNewer();
                    }
                }));

        // After recreation the visible range is sent at once; updateViewport returns early while
        // the adapter is still empty.
        if (savedInstanceState != null) {
            updateViewport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Scheduler androidScheduler = AndroidSchedulers.mainThread();

        // debounce keeps only the last of several lists emitted within 200 ms; the chain is
        // subscribed on the computation scheduler and results are handled on the main thread.
        addResumeSubscription(timeLineAgregator.agregate()
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(androidScheduler)
                .subscribeOn(Schedulers.computation())
                .subscribe(list -> {
                    Timber.d("new items arrived, size = %d", list.size());

                    progressLayout.switchState(ProgressLayout.State.CONTENT);

                    // At the very top the new list replaces the content and the view jumps to the
                    // top, so the reader sees new items directly.
                    if (followUpdates) {
                        mTimeLineAdapter.swap(list);
                        scrollToTop();
                        newItemsButton.setVisibility(View.INVISIBLE);
                    } else {
                        // firstVisibleItem is a layout position, header included, so the adapter
                        // index of the first visible row is one less, clamped at 0.
                        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                        int itemsOffset = 0;

                        boolean hasNewItems = false;
                        // With an empty adapter there is nothing to compare: itemsOffset stays 0,
                        // hasNewItems stays false and the list is swapped in below.
                        if (mTimeLineAdapter.getItemCount() > 0) {
                            String oldIdTop = mTimeLineAdapter.getItem(0).getId();
                            String oldIdSibling =
                                    mTimeLineAdapter.getItem(Math.max(firstVisibleItem - HEADERS_COUNT, 0)).getId();
                            //find items before first visible item (item below top)
                            //find offsets for updated items (fix positions)
                            for (int i = 0; i < list.size(); i++) {
                                TimeLineItem item = list.get(i);

                                if (item.getId() != null && item.getId().equals(oldIdSibling)) {
                                    itemsOffset = i - Math.max(firstVisibleItem - HEADERS_COUNT, 0);
                                    break;
                                }
                            }

                            //check if new items
                            for (int i = 1; i < list.size(); i++) {
                                TimeLineItem item = list.get(i);

                                if (item.getId() != null && item.getId().equals(oldIdTop)) {
                                    hasNewItems = true;
                                    break;
                                }
                            }
                        }
                        // The pixel top of the first attached child, 0 when none is laid out, is
                        // reused below so the row under the reader keeps its exact place.
                        View firstChild = mLayoutManager.getChildAt(0);
                        int offset = firstChild == null ? 0 : firstChild.getTop();

                        if (hasNewItems) {
                            // The content is not swapped now; the button's listener swaps in the
                            // list captured here, and a later arrival replaces that listener.
                            newItemsButton.setVisibility(View.VISIBLE);
                            newItemsButton.setOnClickListener(v -> {
                                mTimeLineAdapter.swap(list);
                                scrollToTop();
                                newItemsButton.setVisibility(View.INVISIBLE);
                            });
                        } else {
                            mTimeLineAdapter.swap(list);
                            firstVisibleItem += itemsOffset;
                            // Clamps a negative result, which can occur when an item moved further
                            // up than the rows above it.
                            if (firstVisibleItem < 0) {
                                firstVisibleItem = 0;
                            }
                            mLayoutManager.scrollToPositionWithOffset(firstVisibleItem, offset);
                            newItemsButton.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Every arriving list ends a refresh spinner, whichever branch ran.
                    swipeRefreshLayout.setRefreshing(false);
                }));

        // Polls for newer items 2 seconds after resume and then every 60 seconds, on the main
        // thread because loadNewer reads the adapter.
        addResumeSubscription(Observable.interval(2, 60, TimeUnit.SECONDS)
                .observeOn(androidScheduler)
                .subscribe(tick -> loadNewer()));

        // Ad-view reporting: each scroll computes the ads among the visible adapter items.
        // Example: layout rows 0 to 4 visible give start 0 and end 4, so adapter items 0 to 3 are
        // scanned; with no rows both are 0 and the range is empty.
        addResumeSubscription(scrollUpdates
                .flatMap(value -> {
                    //get visible items (end is the item after the last visible one)
                    final int start = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
                    final int end = Math.max(0, mLayoutManager.findLastVisibleItemPosition());
                    return Observable.range(start, end - start)
                            .map(mTimeLineAdapter::getItem)
                            .ofType(Advertisement.class)
                            .toList();
                })
                //distinct ads
                .distinctUntilChanged()
                .publish(visibleAdsObservable -> {
                    // buffer(2, 1) pairs each visible-ads list with the one before it as
                    // [previous, current].
                    final Observable<List<List<Advertisement>>> visibleAdsPairObservable =
                            visibleAdsObservable.buffer(2, 1);

                    //take ads that appeared, filter ads that disappeared within 3 seconds
                    return visibleAdsPairObservable
                            .flatMapIterable(pair -> {
                                // Removing the previous list's ads from the current one leaves the
                                // ads that just came into view.
                                List<Advertisement> difference = new ArrayList<>(pair.get(1));
                                difference.removeAll(pair.get(0));
                                return difference;
                            })
                            .flatMap(ad -> {
                                // A new ad is reported only if it stays visible for 3 seconds:
                                // seen at 0 s and scrolled off at 2 s, the visible list without it
                                // ends takeUntil first. delay runs on RxJava's computation
                                // scheduler, so the report is made there.
                                Observable<Advertisement> adObservable =
                                        Observable.just(ad)
                                                .delay(3, TimeUnit.SECONDS);

                                return adObservable
                                        .takeUntil(visibleAdsObservable
                                                .filter(adsSet -> !adsSet.contains(ad)));
                            });
                })
                .subscribe(ad -> {
                    keenHelper.reportAdsView(ad, mTimeLineAdapter.getMyAttendeeId());
                }, error -> Timber.e("What the heck, error while ads reporting")));

        // Sends the current range to the aggregator on every resume without waiting for a scroll.
        updateViewport();
    }

    @Override
    public void onStop() {
        // Closes the floating menu without animation so it is not left open when the user returns.
        actionMenu.close(false);
        super.onStop();
    }

    /**
     * reset puts the toolbar back in view to match a list scrolled to its top.
     */
    protected void scrollToTop() {
        mLayoutManager.scrollToPosition(0);
        if (mStateUpdateListener != null) {
            mStateUpdateListener.reset();
        }
    }

    /**
     * Takes the id of the first content item in adapter order, or null when there is none; the
     * blocking call only walks the in-memory item list.
     */
    private void loadNewer() {
        String newestItemId = Observable.from(mTimeLineAdapter.getItems())
                .ofType(AbstractTimeLineContentItem.class)
                .map(abstr -> abstr.id)
                .toBlocking()
                .firstOrDefault(null);

        // materialize().first() turns the first item, error or completion into a single
        // notification, so the spinner stops on success or failure and later emissions are
        // ignored.
        addViewSubscription(timeLineAgregator.loadNewer(newestItemId)
                .materialize()
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> swipeRefreshLayout.setRefreshing(false)));
    }

    /**
     * Tells the aggregator which content ids bound the rows on screen plus as many again below
     * them. Example: layout rows 3 to 7 and 50 items give start 2, lastVisible 6 and end min(10,
     * 49) = 10, so items 2 to 10 are scanned. An empty adapter makes end negative and the method
     * returns.
     */
    private void updateViewport() {
        final int start = Math.max(0, mLayoutManager.findFirstVisibleItemPosition() - HEADERS_COUNT);
        final int lastVisible = mLayoutManager.findLastVisibleItemPosition() - HEADERS_COUNT;
        //extend the range past the last visible item by the size of the visible range
        final int end = Math.min(lastVisible + (lastVisible - start),
                mTimeLineAdapter.getItemCount() - 1);

        if (start < 0 || end < start) {
            return;
        }

        final BlockingObservable<String> contentObservable =
                Observable.from(mTimeLineAdapter.getItems())
                        .skip(start)
                        .take(end - start + 1)
                        .ofType(AbstractTimeLineContentItem.class)
                        .map(abstr -> abstr.id)
                        .toBlocking();

        // At the top of the list no lower bound is sent; otherwise firstOrDefault and
        // lastOrDefault each walk the same item slice again, giving null when it holds no content
        // item.
        String firstAttendeeId = start == 0
                ? null
                : contentObservable.firstOrDefault(null);

        String lastAttendeeId = contentObservable.lastOrDefault(null);

        timeLineAgregator.updateItems(firstAttendeeId, lastAttendeeId);
    }

    /*
     * SocialAdapterContainer
     */

    @Override
    public void disableSwipeToRefresh(final boolean disable) {
        // Only a change of value reaches swipeRefreshLayout.
        if (swipeDisabled != disable) {
            this.swipeDisabled = disable;
            Timber.d("disable swipe to refresh, %b", disable);
            swipeRefreshLayout.setEnabled(!disable);
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.timeline);
    }

    @Override
    public boolean isNotificationMenuVisible() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Timber.d("onActivityResult, data = %s", data);
        super.onActivityResult(requestCode, resultCode, data);

        // A successful PhotoActivity result carries a file path as an extra; it becomes a file Uri
        // for a new SendMessageFragment.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_IMAGE) {
            getBaseActivity().switchContent(SendMessageFragment.newInstance(
                    Uri.fromFile(new File(data.getStringExtra("PhotoActivity.RESULT_IMAGE_PATH")))
            ));
        }
    }

    public void updateFailedPosts(List<FailedAction> actions) {
        // The strip is cleared before the activity check, so a detached fragment ends up with an
        // empty strip rather than stale rows.
        failedPostsLayout.removeAllViews();
        if (getActivity() == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Each failed action gets a row: tapping its text retries, the cancel icon cancels. A row
        // that fails to inflate or bind is logged and skipped while the others are still added.
        for (FailedAction action : actions) {
            try {
                final View view = inflater.inflate(R.layout.adapter_item_failed_post, failedPostsLayout, false);
                TextView text = (TextView) view.findViewById(R.id.text);
                ImageView btnCancel = (ImageView) view.findViewById(R.id.btn_cancel);
                text.setText(action.text);
                text.setOnClickListener(v -> action.retry.call());
                btnCancel.setOnClickListener(v -> action.cancel.call());

                failedPostsLayout.addView(view);

            } catch (Exception ex) {
                Timber.d(ex, "Can not add failed post");
            }
        }
    }

    @Override
    public void injectMembers(AppStageComponent component) {
        // Injects the @Inject fields of this fragment from the stage component.
        component.inject(this);
    }

    /**
     * Leaves timelineMargin below every timeline row; the header row (position 0) gets none.
     */
    static class ItemMarginDecoration extends RecyclerView.ItemDecoration {
        /**
         * Kept so timelineMargin is read at layout time, after the view binder has set it.
         */
        final TimeLineFragment fragment;

        ItemMarginDecoration(TimeLineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Position 0 is the header, and getChildAdapterPosition returns
            // RecyclerView.NO_POSITION, -1, for views no longer in the adapter, so neither gets a
            // margin.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.bottom += fragment.timelineMargin;
            }
        }
    }

    /**
     * Forwards every scroll state to the subscriber behind the sampled viewport stream, updates
     * followUpdates and scrollUpdates on each scroll, and starts loading older items when the list
     * comes to rest at its end.
     */
    static class TimelineScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Allows one older-items request at a time; resetLoadingOlder clears it on that request's
         * first notification of any kind.
         */
        public boolean loadingOlder;
        final TimeLineFragment fragment;
        final Subscriber subscriber;

        TimelineScrollListener(TimeLineFragment timeLineFragment, Subscriber subscriber) {
            this.fragment = timeLineFragment;
            this.subscriber = subscriber;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            this.subscriber.onNext(newState);
            loadOlderIfAtEnd(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // followUpdates is true only while the header row is completely visible.
            this.fragment.followUpdates = this.fragment.mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
            this.fragment.scrollUpdates.onNext(null);
        }

        private void loadOlderIfAtEnd(int newState) {
            String oldestItemId = null;
            // Layout positions include the header. With 20 items there are rows 0 to 20, and atEnd
            // holds once row 19 is visible.
            boolean atEnd = this.fragment.mLayoutManager.findLastVisibleItemPosition() >= this.fragment.mTimeLineAdapter.getItemCount() - 1;
            // Only a list that has stopped at its end asks for older items, not one still flinging
            // or dragging.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !atEnd) {
                return;
            }
            if (!this.loadingOlder) {
                // Walks from the bottom for the last content item; if none exists the request is
                // made with a null id.
                for (int i = this.fragment.mTimeLineAdapter.getItemCount() - 1; i >= 0; i--) {
                    TimeLineItem contentItem = this.fragment.mTimeLineAdapter.getItem(i);
                    if (contentItem instanceof AbstractTimeLineContentItem) {
                        oldestItemId = ((AbstractTimeLineContentItem) contentItem).id;
                        break;
                    }
                }
                this.loadingOlder = true;
                this.fragment.swipeRefreshLayout.setRefreshing(true);
                // doOnEach resets on the first item as well as on error or completion, so a
                // further scroll to the end can start another request after the first list
                // arrives.
                this.fragment.addViewSubscription(this.fragment.timeLineAgregator.loadOlder(oldestItemId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEach(notification -> resetLoadingOlder())
                        .subscribe(TimelineScrollListener::logList, TimelineScrollListener::logLoadError));
            }
        }

        final void resetLoadingOlder() {
            this.loadingOlder = false;
            this.fragment.swipeRefreshLayout.setRefreshing(false);
        }

        private static void logLoadError(Throwable error) {
            Timber.d(error, "timeline load more failed");
        }

        private static void logList(List list) {
        }
    }

    /**
     * Slides the toolbar, and the failed posts strip under it, up as the list scrolls down and back as
     * it scrolls up. Within startOffset of the top of the list the toolbar always shows.
     */
    static class ToolbarsStateUpdateListener extends RecyclerView.OnScrollListener {
        /**
         * The listener holds the fragment to move failedPostsLayout along with the toolbar.
         */
        final TimeLineFragment fragment;
        final Toolbar toolbar;
        final int startOffset;

        ToolbarsStateUpdateListener(TimeLineFragment fragment, Toolbar toolbar, int startOffset) {
            this.fragment = fragment;
            this.toolbar = toolbar;
            this.startOffset = startOffset;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            float translation;
            // Example with a 56 px toolbar at -20: a 30 px scroll down gives -50, 50 px gives -70
            // clamped to -56, and a 100 px scroll up gives 80 clamped to 0. Inside startOffset of
            // the top it is 0 whatever dy is.
            if (recyclerView.computeVerticalScrollOffset() <= startOffset) {
                translation = 0f;
            } else {
                translation = Math.max(-toolbar.getHeight(), Math.min(0f, toolbar.getTranslationY() - dy));
            }
            moveTo(translation);
        }

        /**
         * Shows the toolbar again.
         */
        void reset() {
            moveTo(0f);
        }

        /**
         * Both views get the same translation so the failed-posts strip stays directly under the
         * toolbar.
         */
        private void moveTo(float translation) {
            toolbar.setTranslationY(translation);
            fragment.failedPostsLayout.setTranslationY(translation);
        }
    }
}
