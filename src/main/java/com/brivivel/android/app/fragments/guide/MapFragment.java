/*
 * Shows the places of one map feature as markers on a Google map and opens a place's page when its
 * marker is tapped. Two sources meet here: the GoogleMap, pushed into a BehaviorSubject by
 * onMapReady, and the feature's places, looked up by featureId in the application config.
 * combineLatest waits until both have produced a value. On each pair it sets the marker click
 * handler, clears and redraws the markers, and moves the camera to fit them. The subscription is
 * tied to the view's lifetime through unsubscribeOnDestroyView.
 */
package com.brivivel.android.app.fragments.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Display;
import android.view.View;

import com.brivivel.android.app.fragments.base.BaseAppFragment;
import com.brivivel.android.app.model.features.guide.MapFeature;
import com.brivivel.android.app.model.features.items.Place;
import com.brivivel.android.app.utils.Utils;
import com.brivivel.conf6sszen.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

import timber.log.Timber;

public class MapFragment extends BaseAppFragment implements OnMapReadyCallback {

    /**
     * The subject keeps the last map, so a view recreated with a null saved state, which does not
     * request the map again, still receives it.
     */
    private BehaviorSubject<GoogleMap> googleMapSubject = BehaviorSubject.create();

    /**
     * featureId must be set before onViewCreated, since both the config lookup and the error log
     * read it.
     */
    String featureId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map fragment is added only on first creation; after a restore it is already present,
        // and onViewCreated requests the map again.
        if (savedInstanceState == null) {
            final SupportMapFragment fragment = new SupportMapFragment();
            fragment.getMapAsync(this);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_map_root_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // This relies on the child map fragment added in onCreate having been restored into
            // the same container.
            SupportMapFragment mapFragment =
                    (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map_root_container);
            mapFragment.getMapAsync(this);
        }

        Observable<MapFeature> mapFeatureObservable =
                getBaseActivity().getHoustonProvider()
                        .getApplicationConfig()
                        .map(config -> {
                            MapFeature feature = (MapFeature) config
                                    .data.getFeatureById(featureId);
                            // An exception thrown inside map reaches the subscriber's error
                            // handler and ends the stream.
                            if (feature == null) throw new IllegalStateException("Feature not found");
                            return feature;
                        });

        Observable<List<Place>> placeObservable =
                mapFeatureObservable.map(feature -> feature.places);

        // After both sources have produced a value, a new map or a new config emission makes
        // everything draw again.
        unsubscribeOnDestroyView(Observable.combineLatest(googleMapSubject, placeObservable, Pair::new)
                .subscribe(pair -> {
                    GoogleMap googleMap = pair.first;
                    final List<Place> places = pair.second;
                    // Markers are matched back to places by their title, which is the coordinate
                    // string. The first place at equal coordinates wins, and returning false
                    // leaves the tap to the map's default handling.
                    googleMap.setOnMarkerClickListener(marker -> {
                        for (Place place : places) {
                            LatLng markerCoord = new LatLng(place.lat, place.lng);
                            if (markerCoord.toString().equals(marker.getTitle())) {
                                getBaseActivity().switchContent(PlaceFragment.newInstance(place));
                                return true;
                            }
                        }
                        return false;
                    });

                    final Display display = getActivity().getWindowManager().getDefaultDisplay();
                    final int width = display.getWidth();
                    final int height = display.getHeight();

                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                    // build() throws when no point was included, which is why the bounds are only
                    // used when there are at least two places.
                    for (Place place : places) {
                        boundsBuilder.include(new LatLng(place.lat, place.lng));
                    }

                    try {
                        // The old markers are cleared so that repeated emissions do not stack
                        // duplicate markers.
                        googleMap.clear();
                        for (Place place : places) {
                            LatLng point = new LatLng(place.lat, place.lng);

                            // the coordinates string identifies the place when its marker is clicked
                            googleMap.addMarker(new MarkerOptions()
                                    .position(point)
                                    .title(point.toString())
                                    .icon(BitmapDescriptorFactory.fromBitmap(place.getGroupIcon(getBaseActivity()))));
                        }

                        FragmentActivity activity = getActivity();
                        // A detached fragment has no activity; the markers are still drawn, but
                        // the camera is left where it is.
                        if (activity != null) {
                            if (places.size() > 1) {
                                // The bounds are fitted into the display width and into the height
                                // reduced by Utils.dipToPixels(activity, 80), with 100 pixels of
                                // padding.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                                        width,
                                        height - Utils.dipToPixels(activity, 80),
                                        100));
                            } else if (places.size() == 1) {
                                // A single point has zero span, so the camera centres on it at
                                // zoom 13 instead; with no places the camera does not move.
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(places.get(0).lat, places.get(0).lng), 13));
                            }
                        }
                    } catch (Exception e) {
                        // Errors raised while drawing are logged here and do not reach the
                        // subscriber, so later emissions are still handled.
                        Timber.e("ERROR", e);
                    }

                }, throwable -> Timber.d(throwable, "map feature %s not found", featureId))
        );

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This can run more than once, for example after a restore; each map pushed here redraws
        // the markers.
        googleMapSubject.onNext(googleMap);
    }
}
