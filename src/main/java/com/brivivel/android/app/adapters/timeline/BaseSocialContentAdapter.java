/*
 * Holds the timeline rows and the services that row holders share, so each TimelineViewHolder
 * reaches the screen, the activity and the injected providers through its adapter. swap replaces
 * the items and refreshes the whole list. Row holders push UpdateRequest values through
 * requestUpdate, and the screen listens on getUpdatesRequests to reload. Actions that need a
 * signed-in user go through loginedAction.
 */
package com.brivivel.android.app.adapters.timeline;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.model.attendee.Attendee;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.providers.SocialProvider;
import com.brivivel.android.app.providers.timeline.LocalTimelineManager;
import com.brivivel.android.app.utils.AvatarUtils;
import com.brivivel.android.app.utils.FlowUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Adapter of timeline rows (posts, photos, polls, stories, ads). Rows keep their per-item state
 * (the page of a photo group, the chosen poll answer) in the custom store, and ask the screen for
 * fresh data through update requests. The injected members are set by the subclass after this
 * constructor.
 */
public abstract class BaseSocialContentAdapter extends RecyclerView.Adapter<TimelineViewHolder> {

    /**
     * What a row asks the screen to load again: the rows on screen, or the polls.
     */
    public enum UpdateRequest {
        VIEWPORT,
        POLLS
    }

    @Inject LocalTimelineManager mLocalTimelineManager;
    @Inject SocialProvider mSocialProvider;
    @Inject FlowUtils mFlowUtils;

    /**
     * Built from the container's activity, so the container must already have one when the adapter
     * is created.
     */
    protected final AvatarUtils.AvatarHoldersHelper<TimelineViewHolder> viewHolderHelper;

    private final SocialAdapterContainer mContainer;
    /**
     * getItems hands out this list itself, not a copy; edits to it change what the adapter shows
     * after the next notify.
     */
    private final List<TimeLineItem> mItems = new ArrayList<>();
    // read by the aggregator off the main thread
    private final Map<String, Object> mCustomStore = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * A PublishSubject delivers only to current subscribers, so requests sent before the screen
     * subscribes are dropped.
     */
    private final PublishSubject<UpdateRequest> mUpdateRequests = PublishSubject.create();
    private String mMyAttendeeId;

    public BaseSocialContentAdapter(SocialAdapterContainer container) {
        mContainer = container;
        viewHolderHelper = new AvatarUtils.AvatarHoldersHelper<>(container.getBaseActivity());
    }

    public Context getContext() {
        return mContainer.getBaseActivity();
    }

    public SocialAdapterContainer getSocialAdapterContainer() {
        return mContainer;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public TimeLineItem getItem(int position) {
        return mItems.get(position);
    }

    public List<TimeLineItem> getItems() {
        return mItems;
    }

    public void swap(List<TimeLineItem> items) {
        mItems.clear();
        // The items must be non-null; an empty list clears the timeline.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public Map<String, Object> getCustomStore() {
        return mCustomStore;
    }

    public Observable<UpdateRequest> getUpdatesRequests() {
        // asObservable hides the subject, so listeners cannot push requests themselves.
        return mUpdateRequests.asObservable();
    }

    public void requestUpdate(UpdateRequest request) {
        // Delivered on the calling thread to whoever is subscribed at that moment.
        mUpdateRequests.onNext(request);
    }

    public void setMyAttendeeId(String myAttendeeId) {
        mMyAttendeeId = myAttendeeId;
    }

    /**
     * Null until the screen knows the current attendee, or when there is none.
     */
    public String getMyAttendeeId() {
        return mMyAttendeeId;
    }

    /**
     * Runs the action for the logged-in attendee, or leads to sign-up or profile completion first.
     */
    public Subscription loginedAction(Action1<Attendee> action) {
        // Needs mFlowUtils to have been injected first; the returned Subscription lets the caller
        // cancel the pending flow.
        return mFlowUtils.loginedAction(action, mContainer.getBaseActivity());
    }
}
