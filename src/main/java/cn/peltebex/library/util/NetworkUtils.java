/*
 * Reads the active network from the ConnectivityManager. isNetworkConnected reports whether that
 * network is connected, and getNetworkType maps it to one of the three constants.
 */
package cn.peltebex.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks of the older versions.
 */
public class NetworkUtils {

    /** No network. */
    public static final int NETWORK_NONE = 0;

    /** A mobile network. */
    public static final int NETWORK_MOBILE = 1;

    /** Wifi. */
    public static final int NETWORK_WIFI = 10;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service or an active network is missing; both callers treat null as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * @return true when a network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return NETWORK_NONE (0), NETWORK_WIFI (10) or NETWORK_MOBILE (1)
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than wifi, ethernet included, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
