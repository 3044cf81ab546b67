/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Maps (only an AndroidX
 * build is served, the app uses it as a support-v4 Fragment): shows a MapView stand-in and hands
 * its map to the callbacks given to getMapAsync, also those given before the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private MapView mMapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        mMapView.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            mMapView.getMapAsync(callback);
        }
        mPendingCallbacks.clear();
        return mMapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView == null) {
            mPendingCallbacks.add(callback);
        } else {
            mMapView.getMapAsync(callback);
        }
    }
}
