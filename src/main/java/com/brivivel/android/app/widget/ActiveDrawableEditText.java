/*
 * EditText that draws its compound drawables fully opaque while focused and faded otherwise. The
 * constructor sets the starting look and onFocusChanged updates it on every focus change.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.brivivel.conf6sszen.R;

/**
 * EditText whose compound drawables (e.g. an envelope or a lock icon) are drawn in full only while
 * the field has focus, and faded otherwise.
 */
public class ActiveDrawableEditText extends AppCompatEditText {

    /**
     * 0x60 is 96 of 255, roughly 38% opacity.
     */
    private static final int INACTIVE_ALPHA = 0x60;

    public ActiveDrawableEditText(Context context) {
        this(context, null);
    }

    public ActiveDrawableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ActiveDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drawables given in XML are already set once super returns, so they start faded unless
        // the field is focused. Drawables set later keep their own alpha until the next focus
        // change.
        setDrawablesActive(isFocused());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawablesActive(focused);
    }

    private void setDrawablesActive(boolean active) {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate() gives this drawable its own state, so changing its alpha does not fade
                // the same resource drawn elsewhere.
                drawable.mutate().setAlpha(active ? 255 : INACTIVE_ALPHA);
            }
        }
    }
}
