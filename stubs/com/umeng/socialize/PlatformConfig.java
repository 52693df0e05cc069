// Stand-in for the Umeng Share SDK's com.umeng.socialize.PlatformConfig (SDK not served by a registry):
// keeps the platform keys it is given; nothing is sent anywhere.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {

    private static final String TAG = "PlatformConfig";

    public static void setWeixin(String appId, String appSecret) {
        Log.i(TAG, "setWeixin " + appId);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i(TAG, "setQQZone " + appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        Log.i(TAG, "setSinaWeibo " + appKey);
    }
}
