package com.peltebex.weddingvideo.manager;

import com.peltebex.weddingvideo.BuildConfig;

/**
 * The addresses the older login, guest list, purchase and web pages use. They hang off the same
 * setting as AppConfig, and name the same endpoints where the requests are the same.
 */
public final class ApiPaths {

    public static final String GUEST_LIST_URL = AppConfig.albumListUrl;
    public static final String LOGIN = AppConfig.loginUrl;
    public static final String VER_CODE = AppConfig.phoneCodeUrl;
    public static final String PURCHASE_LIST = AppConfig.SERVER + "/user/purchase";
    public static final String QUICK_LOGIN_URL = AppConfig.SERVER + "/login/quick";
    public static final String REQUEST_RECORD = AppConfig.SERVER + "/share/record";
    public static final String QUICK_LOGIN_APP_ID = "";
    public static final String QUICK_LOGIN_APP_KEY = "";

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
