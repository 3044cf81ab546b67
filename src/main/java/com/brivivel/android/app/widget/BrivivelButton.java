/*
 * Horizontal, centred LinearLayout that inflates an icon and a text view into itself and draws a
 * rounded GradientDrawable behind them. The setters change the text, the icon and the fill colour
 * of that one background.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.conf6sszen.R;

/**
 * Rounded, coloured button with an icon before its text (from widget_brivivel_button).
 */
public class BrivivelButton extends LinearLayout {

    private final ImageView mImageView;
    private final TextView mTextView;
    /**
     * One drawable is kept for the view's whole life, so setBackgroundDrawableColor can recolour
     * it in place and the corner radius stays.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public BrivivelButton(Context context) {
        this(context, null);
    }

    public BrivivelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true puts the layout's children directly into this LinearLayout, so their
        // ids can be found right after.
        LayoutInflater.from(context).inflate(R.layout.widget_brivivel_button, this, true);
        mImageView = (ImageView) findViewById(R.id.brivivel_button_image_view);
        mTextView = (TextView) findViewById(R.id.brivivel_button_text_view);

        mBackground.setCornerRadius(getResources().getDimension(R.dimen.brivivel_button_corner_radius));
        mBackground.setColor(getResources().getColor(R.color.brivivel_blue));
        // The kept GradientDrawable becomes the background; replacing the background elsewhere
        // would leave setBackgroundDrawableColor recolouring a drawable that is no longer shown.
        setBackgroundDrawable(mBackground);
        setClickable(true);
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        // Without an icon the image view is removed from the layout, so the text is centred alone.
        mImageView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public void setBackgroundDrawableColor(int color) {
        // Only the fill changes; the corner radius set in the constructor is kept.
        mBackground.setColor(color);
    }
}
