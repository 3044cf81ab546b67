/*
 * Shows a pager narrower than this container, with the side pages drawn beyond the pager's bounds.
 * Touches that land anywhere on the container, side strips included, are forwarded to the pager.
 * While the pager scrolls, the container redraws itself on every scroll step so the outer pages
 * move too.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a ViewPager narrower than itself, so the neighbouring pages show at the sides. Touches on
 * those sides are passed on to the pager, and the container redraws while the pager scrolls
 * because the side pages are drawn outside the pager's bounds. The pager must be its only child.
 */
public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private boolean mNeedsRedraw;
    private final PointF mInitialTouch = new PointF();

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the side pages drawn outside the pager would be cut off.
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is set only on inflation, so the container must come from XML with the pager as its
        // first child.
        mPager = (ViewPager) getChildAt(0);
        mPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Moves the gesture to the pager's centre, keeping its motion.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialTouch.set(ev.getX(), ev.getY());
        }
        // The offset is fixed at ACTION_DOWN and applied to every later event of the gesture.
        // Example: a down at (50, 40) on a pager 300 by 200 shifts by (100, 60) to (150, 100), and
        // a later move to x 80 arrives at 180.
        ev.offsetLocation(mPager.getWidth() / 2f - mInitialTouch.x, mPager.getHeight() / 2f - mInitialTouch.y);
        return mPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The flag is set by onPageScrollStateChanged, so redraws happen only until the pager is
        // idle again.
        if (mNeedsRedraw) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mNeedsRedraw = state != ViewPager.SCROLL_STATE_IDLE;
    }
}
