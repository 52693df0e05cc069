// Stand-in for SuperVideoPlayer's com.android.tedcoder.wkvideoplayer.dlna.util.NetUtil (not served by
// Maven Central): asks the ConnectivityManager whether a network is connected.
package com.android.tedcoder.wkvideoplayer.dlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    private NetUtil() {
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
