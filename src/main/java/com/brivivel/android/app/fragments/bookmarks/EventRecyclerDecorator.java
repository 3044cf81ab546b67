/*
 * Decorates the bookmarks list rows. getItemOffsets reserves space — a top gap for each event
 * header except the first, and room at the bottom of every other row for the divider — and onDraw
 * paints the divider into that bottom room. Both use the same view type test, so they always agree
 * on which rows are headers.
 */
package com.brivivel.android.app.fragments.bookmarks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivivel.conf6sszen.R;

/**
 * Decorates the bookmarks list: a gap above each event header but the first, and a thin divider
 * under each bookmark group row. Event headers are the rows of view type 1.
 */
public class EventRecyclerDecorator extends RecyclerView.ItemDecoration {

    private static final int TYPE_EVENT = 1;

    private final Drawable mDivider;
    private final int mEventGap;

    public EventRecyclerDecorator(Context context) {
        // The divider's intrinsic height sets both the reserved offset and the painted height.
        mDivider = context.getResources().getDrawable(R.drawable.divider_light);
        mEventGap = context.getResources().getDimensionPixelSize(R.dimen.bookmarks_event_gap);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder.getItemViewType() == TYPE_EVENT) {
            // Example: a header at adapter position 0 gets a top of 0, and one at position 5 gets
            // mEventGap. A holder with no position yet reports -1, so it gets no gap.
            outRect.set(0, holder.getAdapterPosition() > 0 ? mEventGap : 0, 0, 0);
        } else {
            // Reserves the exact height that onDraw paints below the row.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The divider spans the list's width inside its side padding.
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            // Headers reserved no room at the bottom, so no divider is drawn under them.
            if (parent.getChildViewHolder(child).getItemViewType() == TYPE_EVENT) {
                continue;
            }
            // Adding the translation keeps the divider attached to rows that are being animated.
            final int top = child.getBottom() + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
