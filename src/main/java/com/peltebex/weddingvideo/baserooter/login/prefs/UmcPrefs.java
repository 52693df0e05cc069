/*
 * Static helpers that read and write one private SharedPreferences file named by PREFS_NAME,
 * fetched through the application instance on every call, so that instance must exist first. Each
 * put uses commit(), which blocks until the write finishes and returns whether it succeeded.
 * Getters without a default argument return 0, false or the empty string for a missing key, which
 * cannot be told apart from a stored value of the same kind; the OrDefault variants let the caller
 * choose the fallback.
 */
package com.peltebex.weddingvideo.baserooter.login.prefs;

import android.content.Context;

import com.peltebex.weddingvideo.PelteBexApplication;

/**
 * Umcsdk SharedPreferences类
 */
public class UmcPrefs {

    private static UmcPrefs instance;
    public static final String PREFS_NAME = "UMC_DEMO";

    /**
     * Every member is static, so an instance is never needed to use this class.
     */
    public UmcPrefs() {
    }

    public static boolean putString(String key, String value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        // A missing key gives 0L, just as a stored zero does.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static boolean putInt(String key, int value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue) {
        // The caller chooses the fallback, so a value that cannot occur can be used to detect a
        // missing key.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false; use getBooleanOrDefault when absent should mean true.
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getString(String key) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getStringOrDefault(String key, String defValue) {
        return PelteBexApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

}
