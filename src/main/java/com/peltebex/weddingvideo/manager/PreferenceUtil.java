/*
 * Stores the login token under "login_token" and reads any string key from the shared preference
 * store. Missing values are returned as empty strings, and clearing user data also ends the
 * session.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.login.bean.UserLoginBean;

/**
 * 登录相关的键值存储：网页取用的 "login_token" 等
 */
public class PreferenceUtil {

    private static final String LOGIN_TOKEN = "login_token";

    public static void saveLoginBean(Context context, UserLoginBean userLoginBean) {
        // Only the token value from the login bean is stored.
        library.util.preference.PreferenceUtil.getInstance().putString(context, LOGIN_TOKEN, userLoginBean.getUserTokenValue());
    }

    /**
     * Empty when the key was never written.
     */
    public static String getString(Context context, String key) {
        String value = library.util.preference.PreferenceUtil.getInstance().getString(context, key);
        // Callers never get null: a key that was never written reads as empty.
        return value == null ? "" : value;
    }

    public static String getString(String key) {
        // Uses the application instance, for callers without a Context.
        return getString(PelteBexApplication.getInstance(), key);
    }

    /**
     * Clears the stored token and the session.
     */
    public static void clearUserData(Context context) {
        // Overwrites the token instead of removing it. Reads go through getString, so both cases
        // look the same to callers.
        library.util.preference.PreferenceUtil.getInstance().putString(context, LOGIN_TOKEN, "");
        LogoutHelper.clearUserSession(context);
    }
}
