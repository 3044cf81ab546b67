package com.brivivel.android.app.fragments;

import android.support.v7.widget.RecyclerView;

import com.brivivel.android.app.model.timeline.AbstractTimeLineContentItem;
import com.brivivel.android.app.model.timeline.TimeLineItem;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

/**
 * Scroll listener. It feeds scroll states to the Observable built in onViewCreated, updates
 * followUpdates, signals scrollUpdates, and starts an older-items load when scrolling stops at the
 * bottom.
 */
class TimeLineFragment$2 extends RecyclerView.OnScrollListener {
    /**
     * Blocks a second load-older until resetLoadingOlder runs for the current one.
     */
    public boolean loadingOlder;
    final TimeLineFragment fragment;
    final Subscriber subscriber;

    TimeLineFragment$2(TimeLineFragment timeLineFragment, Subscriber subscriber) {
        this.fragment = timeLineFragment;
        this.subscriber = subscriber;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        this.subscriber.onNext(Integer.valueOf(newState));
        loadOlderIfAtEnd(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean atTop;
        if (this.fragment.mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            atTop = true;
        } else {
            atTop = false;
        }
        this.fragment.followUpdates = atTop;
        this.fragment.scrollUpdates.onNext(null);
    }

    private void loadOlderIfAtEnd(int newState) {
        String oldestItemId = null;
        // Layout positions include the header. With 20 items there are rows 0 to 20, and atEnd
        // holds once row 19 is visible. State 0 is SCROLL_STATE_IDLE.
        boolean atEnd = this.fragment.mLayoutManager.findLastVisibleItemPosition() >= this.fragment.mTimeLineAdapter.getItemCount() + -1;
        if (newState != 0 || !atEnd) {
            return;
        }
        if (!this.loadingOlder) {
            // Walks back from the last item to the oldest content item. oldestItemId stays null if
            // there is none.
            int i = this.fragment.mTimeLineAdapter.getItemCount() + -1;
            while (true) {
                if (i < 0) {
                    break;
                }
                TimeLineItem contentItem = this.fragment.mTimeLineAdapter.getItem(i);
                if (contentItem instanceof AbstractTimeLineContentItem) {
                    oldestItemId = ((AbstractTimeLineContentItem) contentItem).id;
                    break;
                }
                i += -1;
            }
            this.loadingOlder = true;
            this.fragment.swipeRefreshLayout.setRefreshing(true);
            // The spinner shows until resetLoadingOlder clears it along with the flag.
            this.fragment.addViewSubscription(this.fragment.timeLineAgregator.loadOlder(oldestItemId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnEach(notification -> resetLoadingOlder())
                    .subscribe(TimeLineFragment$2::logList, TimeLineFragment$2::logLoadError));
            return;
        }
        return;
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
