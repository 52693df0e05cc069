package cn.peltebex.library.myview;

import android.util.Log;

/**
 * Debug log of the older versions. The tag is either a string or an object (an Activity, a
 * receiver ...), whose class name is then used.
 */
public class MyLog {

    private static String tag(Object tag) {
        if (tag == null) {
            return "MyLog";
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void i(Object tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }
}
