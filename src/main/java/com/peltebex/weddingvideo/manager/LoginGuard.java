/*
 * Singleton gate in front of the quick-login screen, so that several callers asking for login at
 * once don't each open it. startLogin and startLoginWithIntent both end in one synchronized check
 * of four flags that other code sets through the setters. If any flag is true the request is
 * dropped; otherwise LoginQuickActivity is started with the optional return Intent.
 */
package com.peltebex.weddingvideo.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.weddingvideo.login.LoginQuickActivity;

/**
 * 登录守护（用于解决多个地方同时请求登录）
 */

public class LoginGuard {

    private static LoginGuard instance;


    public static synchronized LoginGuard getInstance() {
        if (instance == null) {
            synchronized (LoginGuard.class) {
                if (instance == null) {
                    instance = new LoginGuard();
                }
            }
        }
        return instance;
    }


    /**
     * All four flags start false and this class never resets them itself, so whoever sets one must
     * clear it before logins go through again.
     */
    private boolean loginInProgress = false;
    private boolean guestMode = false;
    private boolean maintenanceMode = false;
    private boolean sessionInvalid = false;  // 会话失效标记

    /**
     * 启动登录
     *
     * @param context
     */
    public void startLogin(Context context, String course_id, String task_id, String exam_id, String type_id, String commeFrom) {
        com.debug.log.DebugLog.e("isLogin","isLogin1" + commeFrom);
        startLoginWithIntent(context, null, course_id, task_id, exam_id, type_id, commeFrom);
    }

    /**
     * 启动登录 附带回调 Intent
     *
     * @param context
     * @param intent
     */
    public void startLoginWithIntent(Context context, Intent intent, String course_id, String task_id, String exam_id, String type_id, String commeFrom) {
        com.debug.log.DebugLog.e("isLogin","isLogin2" + commeFrom);
        synchronized (this) {
            if (maintenanceMode || loginInProgress || guestMode || sessionInvalid) {
                return;
            }
            // The context must be an Activity or the cast throws ClassCastException; of the id
            // arguments only course_id is passed on.
            LoginQuickActivity.startWithIntent((Activity) context, intent, course_id);
        }
    }

    /**
     * 设置正在登录标志
     *
     * @param loginInProgress
     */
    public void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public void setMaintenanceMode(boolean maintenanceMode) {
        this.maintenanceMode = maintenanceMode;
    }


    /**
     * 设置会话失效标记
     */
    public void setSessionInvalid(boolean invalid) {
        this.sessionInvalid = invalid;
    }
}
