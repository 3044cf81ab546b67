/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Maps (only an AndroidX build is
 * served). a(boolean) is the one shortened setter the app calls (taken as setAllGesturesEnabled);
 * the value is kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mAllGesturesEnabled = true;

    UiSettings() {
    }

    public void a(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }
}
