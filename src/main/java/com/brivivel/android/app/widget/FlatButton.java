/*
 * Button that always takes its default style from the theme's borderlessButtonStyle attribute.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.brivivel.conf6sszen.R;

/**
 * Text button without a raised background (the theme's borderless button style).
 */
public class FlatButton extends AppCompatButton {

    public FlatButton(Context context) {
        this(context, null);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        // Passed as defStyleAttr, so attributes set in XML still override what the theme style
        // gives.
        super(context, attrs, R.attr.borderlessButtonStyle);
    }
}
