/*
 * Stand-in for com.google.android.gms.maps.model.Marker of Google Maps (only an AndroidX build is
 * served): a marker on a GoogleMap stand-in, holding what its MarkerOptions gave. getPosition and
 * getIcon let tests read it back.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mIcon = options.mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }
}
