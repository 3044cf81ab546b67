/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Maps (only an
 * AndroidX build is served). a(Bitmap) is the shortened name the app calls for fromBitmap.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor a(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
