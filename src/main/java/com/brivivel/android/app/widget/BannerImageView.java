/*
 * ImageView whose measured height comes from the measured width and the drawable's intrinsic
 * aspect ratio.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Full-width banner image: its height follows the width by the aspect ratio of the loaded image.
 * Until an image with a size is set it measures like a plain ImageView.
 */
public class BannerImageView extends AppCompatImageView {

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        // A drawable with no intrinsic size reports -1, which would give a wrong ratio or a
        // division by zero. Such drawables measure normally instead.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision: a 1200x400 image at width 1080
            // gives 1080*400/1200 = 360. The width is the spec size whatever its mode, and
            // heightMeasureSpec is ignored.
            final int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
