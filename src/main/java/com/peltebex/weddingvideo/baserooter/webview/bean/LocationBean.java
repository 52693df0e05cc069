package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Latitude, longitude and region code are all kept as strings, exactly as passed in.
 */
public class LocationBean implements Serializable {
    public String lat;//lat 纬度、lng 经度、region_code 城市code
    public String lng;
    public String region_code;
    // A place of the community service: its name and geo_point as [longitude, latitude].
    private String name;
    private List<Double> geo_point;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }

    public String getName() {
        return name;
    }

    public List<Double> getGeo_point() {
        return geo_point;
    }
}
