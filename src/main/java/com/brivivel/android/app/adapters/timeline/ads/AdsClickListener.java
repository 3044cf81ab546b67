/*
 * Callback interface for taps on a single image within an ad gallery.
 */
package com.brivivel.android.app.adapters.timeline.ads;

/**
 * Told which image of an ad gallery was tapped.
 */
public interface AdsClickListener {
    void onAdClicked(int position);
}
