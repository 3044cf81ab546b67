/*
 * FrameLayout that inflates widget_header_view with a background image, a logo and a title. It is
 * filled in one of three ways: from an Appearance, from an EventCard on a given colour, or as a
 * plain placeholder. Each way sets the colour, both images and the title, so nothing from the
 * previous content stays. Images go through loadImage, which loads a URL with Picasso or clears
 * the view.
 */
package com.brivivel.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivivel.android.app.model.config.Appearance;
import com.brivivel.android.app.model.config.Image;
import com.brivivel.android.app.model.events.EventCard;
import com.brivivel.conf6sszen.R;
import com.squareup.picasso.Picasso;

/**
 * Branded header on top of the home screens (from widget_header_view): a background in the brand
 * colour with the background image over it, the logo, and a title.
 */
public class HeaderView extends FrameLayout {

    private final ImageView mBackgroundImageView;
    private final ImageView mLogoImageView;
    private final TextView mTitleTextView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header_view, this, true);
        mBackgroundImageView = (ImageView) findViewById(R.id.header_background_image_view);
        mLogoImageView = (ImageView) findViewById(R.id.header_logo_image_view);
        mTitleTextView = (TextView) findViewById(R.id.header_title_text_view);
    }

    public void setApperence(Appearance appearance) {
        setApperence(appearance, false);
    }

    /**
     * @param showLabel also show the app's label under the logo
     */
    public void setApperence(Appearance appearance, boolean showLabel) {
        // parseColor falls back to brivivel_blue, so a missing or malformed colour string shows
        // the brand colour instead of throwing.
        setBackgroundColor(parseColor(appearance.color));
        loadImage(appearance.background, mBackgroundImageView);
        loadImage(appearance.logo, mLogoImageView);
        // Without showLabel the title is set to null and hidden.
        setTitle(showLabel ? appearance.label : null);
    }

    /**
     * An event's header: its icon and name on the given colour.
     */
    public void setEventCard(EventCard eventCard, int color) {
        setBackgroundColor(color);
        // The background image is cleared so an earlier appearance background does not show behind
        // the event.
        loadImage(null, mBackgroundImageView);
        loadImage(eventCard.icon, mLogoImageView);
        setTitle(eventCard.name);
    }

    /**
     * Shows the plain brand-coloured header, without images or title.
     */
    public void showPlaceholder() {
        setBackgroundColor(getResources().getColor(R.color.brivivel_blue));
        loadImage(null, mBackgroundImageView);
        loadImage(null, mLogoImageView);
        setTitle(null);
        // Only the placeholder makes the header visible; the other setters leave visibility to the
        // caller.
        setVisibility(VISIBLE);
    }

    private void setTitle(String title) {
        mTitleTextView.setText(title);
        // A null or empty title is removed from the layout, not kept as blank space.
        mTitleTextView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    private void loadImage(Image image, ImageView imageView) {
        // A null Image or an empty URL both mean "no image".
        final String url = image != null ? image.getURL() : null;
        if (TextUtils.isEmpty(url)) {
            // The load is cancelled before clearing, so an earlier request cannot finish later and
            // bring back an old image.
            Picasso.with(getContext()).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(url).into(imageView);
        }
    }

    private int parseColor(String color) {
        try {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB. Unknown strings throw
            // IllegalArgumentException and null fails as well; both are RuntimeExceptions and are
            // caught below.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            // missing or malformed colour
            return getResources().getColor(R.color.brivivel_blue);
        }
    }
}
