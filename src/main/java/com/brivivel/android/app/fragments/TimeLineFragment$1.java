package com.brivivel.android.app.fragments;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves timelineMargin below every timeline row; the header row (position 0) gets none.
 */
class TimeLineFragment$1 extends RecyclerView.ItemDecoration {
    final TimeLineFragment fragment;

    TimeLineFragment$1(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.bottom += fragment.timelineMargin;
        }
    }
}
