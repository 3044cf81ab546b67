/*
 * Measures itself to fit exactly the circles for the current colour list, and draws them in one
 * row starting at the top-left corner inside the padding.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.conf6sszen.R;

import java.util.Collections;
import java.util.List;

/**
 * A row of small filled circles, one per colour (the colours of a session's tracks).
 */
public class TracksCirclesView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCircleSize;
    private final int mSpacing;
    /**
     * Empty until setColors is called, so the view measures to its padding alone.
     */
    private List<Integer> mColors = Collections.emptyList();

    public TracksCirclesView(Context context) {
        this(context, null);
    }

    public TracksCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        mCircleSize = getResources().getDimensionPixelSize(R.dimen.tracks_circle_size);
        mSpacing = getResources().getDimensionPixelSize(R.dimen.tracks_circle_spacing);
    }

    /**
     * @param colors ARGB colours, drawn left to right
     */
    public void setColors(List<Integer> colors) {
        // The list itself is held, so later changes to it show up at the next layout and draw.
        mColors = colors;
        // The width depends on the number of colours, so a new layout is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = mColors.size();
        // Example: 3 colours, size 10, spacing 4, no padding gives 30 + 8 = 38 wide and 10 high;
        // with no colours, max keeps the spacing term at 0.
        final int width = getPaddingLeft() + getPaddingRight()
                + count * mCircleSize + Math.max(0, count - 1) * mSpacing;
        final int height = getPaddingTop() + getPaddingBottom() + mCircleSize;
        // resolveSize keeps the wanted size unless the parent's spec forces or caps it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float radius = mCircleSize / 2f;
        final float cy = getPaddingTop() + radius;
        float cx = getPaddingLeft() + radius;
        for (Integer color : mColors) {
            mPaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, mPaint);
            // Centres step by one circle plus the spacing: 5, 19 and 33 in the example above.
            cx += mCircleSize + mSpacing;
        }
    }
}
