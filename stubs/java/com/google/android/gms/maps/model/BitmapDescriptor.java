/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Maps (only an AndroidX
 * build is served): a marker image, either a bitmap or a drawable resource id.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
