/*
 * Stand-in for com.google.android.gms.maps.GoogleMap of Google Maps (only an AndroidX build is
 * served). Nothing is rendered: the map keeps its markers in a list, the last camera update and
 * the marker click listener. getMarkers, getCameraUpdate and clickMarker let code and tests read
 * and drive it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraUpdate mCameraUpdate;
    private OnMarkerClickListener mOnMarkerClickListener;

    GoogleMap() {
    }

    public void clear() {
        mMarkers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        mCameraUpdate = update;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * A marker with no position is accepted here, while the library's addMarker throws
     * IllegalArgumentException for it.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** The last update the camera was moved with, null while it was never moved. */
    public CameraUpdate getCameraUpdate() {
        return mCameraUpdate;
    }

    /** A tap on the marker: what the click listener answers, false without one. */
    public boolean clickMarker(Marker marker) {
        return mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
