/*
 * Draws one rectangle from the left edge whose width is the set percentage of the view's width,
 * and redraws on every setProgress.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivivel.conf6sszen.R;

/**
 * Flat horizontal bar filled from the left to progress percent of its width. The unfilled part
 * shows the view's background.
 */
public class SimpleProgressBar extends View {

    private final Paint mPaint = new Paint();
    private int mProgress;

    public SimpleProgressBar(Context context) {
        this(context, null);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
        // The fill colour is read from resources once, at construction.
        mPaint.setColor(getResources().getColor(R.color.simple_progress_bar));
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division keeps fractions: a value of 37 on a 200 px view fills 74 px, and 33 fills
        // 66 px.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
