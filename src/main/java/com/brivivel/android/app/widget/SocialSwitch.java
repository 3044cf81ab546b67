/*
 * Builds the row by inflating its layout into itself and looking up the child views, then fills
 * the icon and title from the XML attributes. All state comes from outside: setActive and
 * setAccountName describe the linked account. Two click listeners drive actions, one on the whole
 * row and one on the options button.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivivel.conf6sszen.R;

/**
 * Row for one linked account (from widget_social_switch): the network's icon and title
 * (android:icon, android:title), the account name when linked, a switch showing whether it is
 * linked, and an options button shown once an options listener is set. A tap on the row is the
 * connect action; the switch only shows the state.
 */
public class SocialSwitch extends LinearLayout {

    private final ImageView mIconImageView;
    private final TextView mTitleTextView;
    private final TextView mAccountNameTextView;
    private final SwitchCompat mSwitch;
    private final View mOptionsView;

    public SocialSwitch(Context context) {
        this(context, null);
    }

    public SocialSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is attached straight to this LinearLayout, so the lookups below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_social_switch, this, true);
        mIconImageView = (ImageView) findViewById(R.id.social_switch_icon_image_view);
        mTitleTextView = (TextView) findViewById(R.id.social_switch_title_text_view);
        mAccountNameTextView = (TextView) findViewById(R.id.social_switch_account_name_text_view);
        mSwitch = (SwitchCompat) findViewById(R.id.social_switch_switch);
        mOptionsView = findViewById(R.id.social_switch_options_view);

        // A view built in code has no attributes and keeps the layout's own icon and title.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, com.brivivel.android.app.R.styleable.SocialSwitch);
            mIconImageView.setImageDrawable(attributes.getDrawable(com.brivivel.android.app.R.styleable.SocialSwitch_android_icon));
            mTitleTextView.setText(attributes.getText(com.brivivel.android.app.R.styleable.SocialSwitch_android_title));
            // The TypedArray is returned once both values are read.
            attributes.recycle();
        }
        // Starts unlinked, with the switch off and the account name hidden until the caller says
        // otherwise.
        setActive(false);
    }

    public void setAccountName(String accountName) {
        mAccountNameTextView.setText(accountName);
    }

    /**
     * Linked or not: turns the switch and shows or hides the account name.
     */
    public void setActive(boolean active) {
        mSwitch.setChecked(active);
        // GONE takes the account name out of the layout entirely rather than leaving an empty gap.
        mAccountNameTextView.setVisibility(active ? VISIBLE : GONE);
    }

    public void setConnectOnClickListener(View.OnClickListener listener) {
        // This is the row's own click listener, so a tap anywhere on the row that no child handles
        // fires it.
        setOnClickListener(listener);
    }

    /**
     * The listener gets the options button, e.g. as the anchor of a popup menu.
     */
    public void setOnOptionsClickListener(View.OnClickListener listener) {
        mOptionsView.setOnClickListener(listener);
        // Nothing hides the button again, so once any listener is set the button stays shown.
        mOptionsView.setVisibility(VISIBLE);
    }
}
