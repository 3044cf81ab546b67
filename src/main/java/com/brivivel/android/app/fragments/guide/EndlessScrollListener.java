/*
 * onScroll runs three steps on every event: reset when the item count drops, close the pending
 * load when the count grows, then ask for the next page once the last visible row is near the end.
 */
package com.brivivel.android.app.fragments.guide;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled to within a few rows of its end. A request
 * counts as running until the list grows; a list that shrinks (a new search or a refresh) starts
 * the paging over.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true so the first items count as page 1. Trace: with 20 items, the first event sets
     * the page to 1 and the previous count to 20, so the first request asks for page 2.
     */
    private boolean mLoading = true;

    /**
     * Returns true when more data is being loaded.
     */
    public abstract boolean onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            mLoading = totalItemCount == 0;
        }
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
            mCurrentPage++;
        }
        if (!mLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            // Example: 20 items, first visible 12 and 4 visible gives 12+4+5=21 ≥ 20, so
            // onLoadMore(2, 20) runs. A false return leaves mLoading false, so the next scroll
            // event asks again.
            mLoading = onLoadMore(mCurrentPage + 1, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
