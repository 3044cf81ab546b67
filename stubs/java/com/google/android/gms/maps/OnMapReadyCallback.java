/*
 * Stand-in for com.google.android.gms.maps.OnMapReadyCallback of Google Maps (only an AndroidX
 * build is served).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
