/*
 * Computes the great-circle distance between two longitude/latitude points with the haversine
 * formula. It returns the result in kilometres with one decimal place, followed by a localized
 * unit suffix.
 */
package cn.peltebex.library.util;

import android.content.Context;

import com.peltebex.weddingvideo.R;

//功能描述：根据经纬度算距离

public class Distance {
    /**
     * Equatorial radius in metres, so the arc length comes out in metres before the division by
     * 1000.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    // 角度转弧度
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static String getDistance(Context context, double locallng, double locallat, double lng, double lat) {
        double radLat1 = rad(locallat);
        double radLat2 = rad(lat);
        double a = radLat1 - radLat2;
        double b = rad(locallng) - rad(lng);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = s / 1000;
        return String.format("%.1f", s) + context.getResources().getString(R.string.distance_km);
    }
}
