package com.peltebex.weddingvideo.manager;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddingvideo.baserooter.login.LoginActivity;

/**
 * 登录会话：一键登录不成时转到手机号验证码登录。一次只打开一个登录页，release 之后才能再打开。
 */
public class SessionManager {

    private static SessionManager instance;

    private boolean loginStarted = false;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The page to open after the login and its page tag go on to the code login. */
    public void startLogin(Activity activity, Intent intent, String pageType) {
        if (loginStarted) {
            return;
        }
        loginStarted = true;
        LoginActivity.startWithIntent(activity, intent, pageType);
    }

    public void release() {
        loginStarted = false;
    }
}
