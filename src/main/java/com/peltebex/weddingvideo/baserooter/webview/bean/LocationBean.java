package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

/**
 * Latitude, longitude and region code are all kept as strings, exactly as passed in.
 */
public class LocationBean implements Serializable {
    public String lat;//lat 纬度、lng 经度、region_code 城市code
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }
}
