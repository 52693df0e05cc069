/*
 * Shows a map at one point, titled from the intent. start packs the coordinates, title and snippet
 * into the intent. onCreate builds a LocationMapView in code and makes it the whole content. Each
 * lifecycle callback is passed on to that view, so the map is resumed, paused, saved and destroyed
 * together with the screen.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps2d.model.LatLng;
import com.peltebex.weddingvideo.ui.community.view.LocationMapView;

/**
 * 地点地图: the place of a feed, marked on the map.
 */
public class LocationMapActivity extends Activity {

    private LocationMapView mapView;

    public static void start(Activity activity, double longitude, double latitude, String title, String snippet) {
        Intent intent = new Intent(activity, LocationMapActivity.class);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        intent.putExtra("title", title);
        intent.putExtra("snippet", snippet);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        mapView = new LocationMapView(this, null);
        mapView.onCreate(savedInstanceState);
        // LatLng takes latitude first, so the extras are read in the reverse order of start's
        // arguments. A missing extra becomes 0.
        mapView.loadingMap(new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
        setContentView(mapView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.resumeMap();
    }

    @Override
    protected void onPause() {
        // The map is paused here, and destroyed in onDestroy, before the superclass call. In
        // onResume it is the other way round: the superclass goes first.
        mapView.pauseMap();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the same bundle to the map view, which gets it back through savedInstanceState in
        // onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        mapView.destroyMap();
        super.onDestroy();
    }
}
