// Stand-in for the Tencent MTA analytics SDK's com.tencent.stat.StatService: nothing is sent anywhere;
// each call is written to the log with what it was asked to report.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Properties;

public class StatService {

    private static final String TAG = "StatService";

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "trackCustomKVEvent " + eventId + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "trackCustomBeginKVEvent " + eventId + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "trackCustomEndKVEvent " + eventId + " " + properties);
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        Log.i(TAG, "reportCustomProperty " + properties);
    }

    public static void reportMultiAccount(Context context, StatMultiAccount account) {
        Log.i(TAG, "reportMultiAccount " + account);
    }
}
