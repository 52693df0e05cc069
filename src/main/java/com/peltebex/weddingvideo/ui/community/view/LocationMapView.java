/*
 * Wraps an AMap 2D map that shows one location with a marker. The map layout is inflated in the
 * constructor but added to this view only on the first loadingMap call. The host must pass its
 * lifecycle events to the map through the forwarding methods, starting with onCreate.
 */
package com.peltebex.weddingvideo.ui.community.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.peltebex.weddingvideo.R;

/**
 * 高德地图定位
 */
public class LocationMapView extends LinearLayout {

    private MapView mapView;
    private AMap aMap;
    private MarkerOptions marker;
    private UiSettings uiSettings;
    private LinearLayout container;

    public LocationMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no root, so it is not attached yet, and findViewById works on the detached
        // tree.
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_mapview, null);
        mapView = (MapView) container.findViewById(R.id.map);
        // aMap is always null at this point because fields start out null, so this setup runs once
        // for each view.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomBy(16));
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);   //缩放按钮
            uiSettings.setZoomGesturesEnabled(true);    //缩放手势
        }
    }

    public void loadingMap(LatLng latLng) {
        // Each call adds a new draggable marker without removing earlier ones, then centres the
        // camera on the point at zoom level 16.
        marker = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(0)).draggable(true);
        aMap.addMarker(marker);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // The parent check stops a second addView of the same container, which Android rejects
        // with an exception.
        if (container.getParent() == null) {
            this.addView(container);
        }
    }

    /**
     * Must be forwarded from the host's onCreate before the map is used; the methods below forward
     * onResume, onPause, onSaveInstanceState and onDestroy in the same way.
     */
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public void resumeMap() {
        mapView.onResume();
    }

    public void pauseMap() {
        mapView.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    public void destroyMap() {
        mapView.onDestroy();
    }
}
