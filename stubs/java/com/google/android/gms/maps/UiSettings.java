/*
 * Stand-in for com.google.android.gms.maps.UiSettings of Google Maps (only an AndroidX build is
 * served). Only setAllGesturesEnabled, the one setter the app calls; the value is kept.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mAllGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        // This stub keeps one flag, while the library sets a separate switch for each gesture.
        mAllGesturesEnabled = enabled;
    }

    public boolean isAllGesturesEnabled() {
        return mAllGesturesEnabled;
    }
}
