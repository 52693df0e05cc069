package com.peltebex.weddingvideo.ui.community.location;

/**
 * 当前位置: the last location the shell's locating reported, for screens that post with a place.
 */
public class LocationHolder {

    private static final LocationHolder INSTANCE = new LocationHolder();

    private double latitude;
    private double longitude;
    private boolean located;

    public static LocationHolder getInstance() {
        return INSTANCE;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        located = true;
    }

    /** True while no location has been reported. */
    public boolean needLocation() {
        return !located;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
