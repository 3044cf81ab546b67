/*
 * Toggles an ImageView between shown with a Picasso-loaded image and gone with no image.
 */
package com.brivivel.android.app.utils;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows or hides an image view together with its image.
 */
public class ViewUtils {

    public static void showImageView(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void hideImageView(ImageView imageView) {
        // The pending load is cancelled first, so a response still in flight cannot fill the view
        // after it is hidden.
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
        imageView.setImageDrawable(null);
        imageView.setVisibility(View.GONE);
    }
}
