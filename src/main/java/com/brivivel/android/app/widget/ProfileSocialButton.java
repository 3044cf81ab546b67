/*
 * A clickable row with a white-tinted icon, a title and a checkmark whose visibility is its
 * checked state. The constructor chain ends in init, which inflates the layout, binds the child
 * fields, tints the icon and applies title, icon and checked from XML attributes.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivivel.conf6sszen.R;

public class ProfileSocialButton extends RelativeLayout implements Checkable {

    ImageView iconImageView;
    TextView titleTextView;
    /**
     * No separate boolean is kept: the checkmark's visibility is the only record of the checked
     * state.
     */
    View checkmarkView;


    public ProfileSocialButton(Context context) {
        this(context, null, 0);
    }

    public ProfileSocialButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileSocialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL);

        // inflate layout
        LayoutInflater.from(getContext())
                .inflate(R.layout.widget_social_button, this);
        // Binding must follow inflation because the three fields point into the inflated children;
        // the tint and the setters below would otherwise hit null fields.
        ButterKnife.bind(this, this);

        // SRC_IN keeps only the icon's shape and paints it white, whatever drawable is set later.
        iconImageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, com.brivivel.android.app.R.styleable.ProfileSocialButton);
            CharSequence title = attributes.getText(com.brivivel.android.app.R.styleable.ProfileSocialButton_android_title);
            Drawable iconDrawable = attributes.getDrawable(com.brivivel.android.app.R.styleable.ProfileSocialButton_android_icon);
            boolean checked = attributes.getBoolean(com.brivivel.android.app.R.styleable.ProfileSocialButton_checked, false);
            attributes.recycle();

            setText(title);
            setIcon(iconDrawable);
            setChecked(checked);
        }

        setClickable(true);
    }

    private void setIcon(Drawable iconDrawable) {
        iconImageView.setImageDrawable(iconDrawable);
    }

    private void setText(CharSequence text) {
        titleTextView.setText(text);
    }

    public void setChecked(boolean checked) {
        // INVISIBLE rather than GONE keeps the checkmark's space, so the row does not shift when
        // toggled.
        checkmarkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    /**
     * Any other code that changes the checkmark's visibility, for example to GONE, also makes this
     * return false.
     */
    public boolean isChecked() {
        return checkmarkView.getVisibility() == VISIBLE;
    }

    public void toggle() {
        setChecked(!isChecked());
    }
}
