package com.brivivel.android.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

/**
 * Slides the toolbar, and the failed posts strip under it, up as the list scrolls down and back as
 * it scrolls up. Within startOffset of the top of the list the toolbar always shows.
 */
class TimeLineFragment$ToolbarsStateUpdateListener extends RecyclerView.OnScrollListener {
    final TimeLineFragment fragment;
    final Toolbar toolbar;
    final int startOffset;

    TimeLineFragment$ToolbarsStateUpdateListener(TimeLineFragment fragment, Toolbar toolbar, int startOffset) {
        this.fragment = fragment;
        this.toolbar = toolbar;
        this.startOffset = startOffset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float translation;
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

    private void moveTo(float translation) {
        toolbar.setTranslationY(translation);
        fragment.failedPostsLayout.setTranslationY(translation);
    }
}
