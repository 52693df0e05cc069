/*
 * Saves login data and user profile data by delegating to the bean itself and to UserInfoStore.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.peltebex.weddingvideo.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

/**
 * 保存登录信息和用户资料（与 UserSession 同一存储）
 */
public class UserManager {

    public static void saveLoginInfo(Context context, UserLoginBean userLoginBean) {
        // The login bean persists all of its own fields.
        userLoginBean.saveUserLoginAllInfo(context);
    }

    public static void saveUser(Context context, UserData userData) {
        // Profile data is written by UserInfoStore.
        UserInfoStore.saveUserInfo(context, userData);
    }
}
