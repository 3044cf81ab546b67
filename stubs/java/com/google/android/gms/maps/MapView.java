/*
 * Stand-in for com.google.android.gms.maps.MapView of Google Maps (only an AndroidX build is
 * served): a plain view, no map is drawn. onCreate makes the map; getMapAsync hands the map to
 * the callback on the main thread once it exists.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xffe8e4dc;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap();
            for (OnMapReadyCallback callback : mPendingCallbacks) {
                deliver(callback);
            }
            mPendingCallbacks.clear();
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mPendingCallbacks.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        final GoogleMap map = mMap;
        mMainHandler.post(() -> callback.onMapReady(map));
    }
}
