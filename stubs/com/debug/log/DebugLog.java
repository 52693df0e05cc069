// Stand-in for the unidentified log helper that the code calls under several renamed packages
// (com.debug.log.DebugLog and others, not served by Maven Central): writes to android.util.Log.
package com.debug.log;

import android.util.Log;

public class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";

    private DebugLog() {
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
