/*
 * Static facade over login state: saveLogin stores the full login bean plus its user record, the
 * token getters read from BaseLoginBean, and logout clears both stores.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;

import library.base.bean.BaseLoginBean;

/**
 * 用户会话管理：登录信息的读写
 */

public class UserSession {

    public static void saveLogin(Context context, UserLoginBean userLoginBean) {
        userLoginBean.saveUserLoginAllInfo(context);
        // Requires userLoginBean.data to be non-null, since its user field is read directly.
        UserInfoStore.saveUserInfo(context, userLoginBean.data.user);
    }

    public static String getToken() {
        // Returns null when no login data is stored.
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().token;
    }

    public static String getUpToken() {
        return BaseLoginBean.getUserLoginData() == null ? null : BaseLoginBean.getUserLoginData().up_token;
    }

    public static void logout(Context context) {
        BaseLoginBean.deleteUserInfo(context);
        UserInfoStore.clearUserInfo();
    }

    public static boolean isLoggedIn() {
        return BaseLoginBean.isLogin();
    }

}
