/*
 * Forwards the logout to UserSession.logout.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

/**
 * 退出登录：清除会话和用户资料
 */
public class LogoutHelper {

    public static void clearUserSession(Context context) {
        UserSession.logout(context);
    }
}
