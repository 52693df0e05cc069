package cn.peltebex.library.http;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the values the back end hands out for the session (cookie, formhash, push clientid) in
 * the app's preferences.
 */
public class LocalCookieManager {

    private static final String PREFS_NAME = "local_cookie";

    private static final String KEY_COOKIE = "cookie";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored cookie, or "" when there is none
     */
    public static String getCookie(Context context) {
        return prefs(context).getString(KEY_COOKIE, "");
    }

    public static void saveCookie(Context context, String cookie) {
        prefs(context).edit().putString(KEY_COOKIE, cookie).apply();
    }

    /**
     * @return the stored value of key, or "" when there is none
     */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Removes every stored value.
     */
    public static void deleteCookie(Context context) {
        prefs(context).edit().clear().apply();
    }
}
