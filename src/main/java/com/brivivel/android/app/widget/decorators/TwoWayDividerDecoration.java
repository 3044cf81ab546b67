/*
 * Gives each row of a linear list a trailing gap sized by one of two drawables and paints that
 * drawable in the gap. dividerFor picks the drawable from the row's adapter view type through the
 * section predicate. Both getItemOffsets and onDraw call it, so the gap reserved for a row and the
 * drawable painted there always agree. The orientation decides whether the gap sits below the row
 * (using height) or to its right (using width).
 */
package com.brivivel.android.app.widget.decorators;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import rx.functions.Func1;

/**
 * Draws a divider after each row of a list, vertical or horizontal: the section drawable after a
 * section header row, the item drawable after any other row. A row is a section header when
 * {@code isSection} answers true for its adapter view type; by default every view type but 0 is a
 * header (adapters give plain rows view type 0).
 */
public class TwoWayDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mSectionDivider;
    private final Drawable mItemDivider;
    private final Func1<Integer, Boolean> mIsSection;
    /**
     * Compared only with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int mOrientation;

    public TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider, int orientation) {
        this(sectionDivider, itemDivider, true, orientation);
    }

    /**
     * @param hasSections false draws the item drawable after every row
     */
    public TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider, boolean hasSections, int orientation) {
        this(sectionDivider, itemDivider,
                hasSections ? viewType -> viewType != 0 : viewType -> false,
                orientation);
    }

    public TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider, Func1<Integer, Boolean> isSection) {
        this(sectionDivider, itemDivider, isSection, LinearLayoutManager.VERTICAL);
    }

    private TwoWayDividerDecoration(Drawable sectionDivider, Drawable itemDivider,
                                    Func1<Integer, Boolean> isSection, int orientation) {
        mSectionDivider = sectionDivider;
        mItemDivider = itemDivider;
        mIsSection = isSection;
        mOrientation = orientation;
    }

    private Drawable dividerFor(View child, RecyclerView parent) {
        // Runs once per row in every layout and every draw pass, so the predicate should be cheap
        // and give the same answer for the same view type each time.
        final int viewType = parent.getChildViewHolder(child).getItemViewType();
        return mIsSection.call(viewType) ? mSectionDivider : mItemDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final Drawable divider = dividerFor(view, parent);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Horizontal lists reserve the divider's intrinsic width on the right edge instead of
            // its height at the bottom.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final Drawable divider = dividerFor(child, parent);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The band spans the padded width and starts past the bottom margin, shifted by
                // translationY; for example, a bottom of 200, a margin of 8, no translation and a
                // 2 px drawable give bounds from 208 to 210.
                final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // Horizontal mirror of the vertical case: the band starts past the right margin,
                // follows translationX and spans the padded height.
                final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
