/*
 * Writes the signed-in user's data into one private preferences file. The whole UserInfoBean is
 * stored as Gson JSON under a single key, and single strings are stored under keys the caller
 * picks. Because all of these share the one file, the clear in deleteUserInfo removes both kinds.
 */
package cn.peltebex.library.special.ui.user.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.peltebex.library.special.ui.user.bean.UserInfoBean;

import com.google.gson.Gson;

/**
 * Stores the signed-in user's info in the app's preferences.
 */
public class UserInfoManager {

    private static final String PREFS_NAME = "user_info";

    private static final String KEY_USER_INFO = "user_info";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(Context context, UserInfoBean userInfoBean) {
        // apply writes to disk in the background, so this returns before the data is stored.
        prefs(context).edit().putString(KEY_USER_INFO, new Gson().toJson(userInfoBean)).apply();
    }

    public static void saveValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Removes the stored user info and values.
     */
    public static void deleteUserInfo(Context context) {
        prefs(context).edit().clear().apply();
    }
}
