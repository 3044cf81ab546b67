/*
 * Binds timeline items to RecyclerView rows, choosing a holder class from each item's entry type,
 * and slides a row up from 100 dp the first time its position is bound. getItemViewType encodes
 * the entry type as its enum ordinal, and onCreateViewHolder decodes it with values()[viewType],
 * so both sides always use the same enum order. swap patches poll items with vote times from the
 * custom store before passing the list to the base adapter. Detach and recycle reset the row's
 * translation so reused views start unshifted.
 */
package com.brivivel.android.app.adapters.timeline;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivivel.android.app.adapters.timeline.ads.AdsViewHolder;
import com.brivivel.android.app.model.timeline.TimeLineItem;
import com.brivivel.android.app.model.timeline.quickpoll.QuickPollTimeLineItem;
import com.brivivel.android.app.utils.IdGenerator;
import com.brivivel.android.app.utils.Utils;

import java.util.List;

import timber.log.Timber;

public class TimeLineAdapter extends BaseSocialContentAdapter {
    /**
     * Turns each item's String id into the long id that getItemId must return.
     */
    private IdGenerator<String> mIdGenerator = new IdGenerator<>();
    /**
     * Highest position bound so far; it starts at -1 so that position 0 also animates.
     */
    private int lastPosition = -1;

    protected final SocialAdapterContainer container;
    private int animationDistance;

    public TimeLineAdapter(SocialAdapterContainer container) {
        super(container);
        // Dependency injection through the activity's app stage component.
        container.getBaseActivity().getAppStageComponent().inject(this);
        this.container = container;
        LayoutInflater.from(getContext());
        // Stable ids let RecyclerView match rows across data changes, which relies on getItemId
        // giving the same long for the same item id.
        setHasStableIds(true);
        // 100 dp converted to pixels for this device and used as the starting Y offset of the
        // slide-in.
        animationDistance = Utils.dipToPixels(container.getBaseActivity(), 100);
    }

    @Override
    public long getItemId(int position) {
        return mIdGenerator.getId(getItem(position).getId());
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        holder.bindView(getItem(position), getContext());
        // slide in only items that appear for the first time
        if (position > lastPosition) {
            lastPosition = position;
            // Moves translationY from animationDistance down to 0 with the default duration.
            ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_Y, animationDistance, 0)
                    .start();
        }
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TimelineViewHolder result;

        // viewType is the ordinal produced by getItemViewType for this position's item.
        TimeLineItem.EntryType type = TimeLineItem.EntryType.values()[viewType];
        switch (type) {
            case POST:
                result = new PostViewHolder(this, viewHolderHelper, parent);
                break;
            case PHOTO:
                result = new PhotoViewHolder(this, viewHolderHelper, parent);
                break;
            case PHOTO_GROUP:
                result = new PhotoGroupViewHolder(this, viewHolderHelper, parent);
                break;
            case RECENT_ATTENDEES:
                result = new RecentAttendeesViewHolder(this, parent);
                break;
            case LOGIN:
                result = new TimelineLoginViewHolder(this, parent);
                break;
            // Like stories and reply stories share one holder.
            case LIKE_STORY:
            case REPLY_STORY:
                result = new LikeReplyStoryViewHolder(this, parent);
                break;
            case QUICK_POLL_QUESTION:
                result = new PollQuestionTimeLineViewHolder(this, parent);
                break;
            case QUICK_POLL_THANKS:
                result = new PollThanksTimeLineViewHolder(this, parent);
                break;
            case QUICK_POLL_RESULT:
                result = new PollResultsTimeLineViewHolder(this, parent);
                break;

            // All three sponsor ad types share one holder, which receives the type.
            case SPONSOR_ADS_SIMPLE:
            case SPONSOR_ADS_SESSION:
            case SPONSOR_ADS_GALLERY:
                result = new AdsViewHolder(this, parent, type);
                break;


            // Any other entry type is logged as an error and yields a null holder.
            default:
                Timber.e("returning null for %s, be ready to crash", type);
                result = null;
        }

        return result;
    }

    @Override
    public int getItemViewType(int i) {
        return getItem(i).getTimeLineType().ordinal();
    }

    @Override
    public void onViewDetachedFromWindow(TimelineViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        resetAnimation(holder);
    }

    @Override
    public void onViewRecycled(TimelineViewHolder holder) {
        super.onViewRecycled(holder);
        resetAnimation(holder);
    }

    /**
     * Cancels any ViewCompat property animation and puts translationY back to 0, so a reattached
     * or reused view shows in its resting place.
     */
    private void resetAnimation(TimelineViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        ViewCompat.setTranslationY(holder.itemView, 0f);
    }

    @Override
    public void swap(List<TimeLineItem> items) {
        // Patching happens before super.swap, so the base adapter only ever receives the updated
        // items.
        for (TimeLineItem item : items) {
            fixVoteTimeIfPoll(item);
        }
        super.swap(items);
    }

    private void fixVoteTimeIfPoll(TimeLineItem item) {
        if (item instanceof QuickPollTimeLineItem) {
            QuickPollTimeLineItem pollItem = (QuickPollTimeLineItem) item;
            // The store key is "showCongratsFor:" plus the poll entry id. The stored value must be
            // a Long, or this cast throws ClassCastException.
            Long votedTime = (Long) getCustomStore().get("showCongratsFor:" + pollItem.entry.id);

            // With no stored time, votedAt keeps the value the item arrived with.
            if (votedTime != null) {
                pollItem.entry.votedAt = votedTime;
            }
        }

    }

}
