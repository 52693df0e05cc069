/*
 * Persists login details in the private SharedPreferences file user_login: saveUserLoginInfo
 * writes four UserLoginBean fields under login_ keys, getUserLoginInfo rebuilds a bean from them,
 * getValue and saveValue handle arbitrary keys in the same file, and deleteUserInfo empties it.
 */
package com.peltebex.weddingvideo.ui.login.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.peltebex.weddingvideo.ui.login.bean.UserLoginBean;

/**
 * 用户登录信息持久化存储
 */
public class UserLoginManager {


    public static final String SHAREDPF = "user_login";

    public static final String LOGIN = "login_";

    public static final String LOGIN_USER_ID = LOGIN + "user_id";
    public static final String LOGIN_USER_NAME = LOGIN + "user_name";
    public static final String LOGIN_TOKEN = LOGIN + "token";
    public static final String LOGIN_COMPANY_NAME = LOGIN + "company_name";

    /**
     * 保存用户登录信息（token等）
     *
     * @param context        上下文
     * @param userLoginBean  用户登录相关信息
     */
    public static void saveUserLoginInfo(Context context, UserLoginBean userLoginBean) {
        // Mode 0 is MODE_PRIVATE.
        final SharedPreferences sp = context.getSharedPreferences(SHAREDPF, 0);
        final Editor e = sp.edit();
        // userLoginBean.data must be non-null; role is not stored.
        e.putString(LOGIN_USER_ID, userLoginBean.data.id);
        e.putString(LOGIN_USER_NAME, userLoginBean.data.name);
        e.putString(LOGIN_TOKEN, userLoginBean.data.token);
        e.putString(LOGIN_COMPANY_NAME, userLoginBean.data.comapny_name);
        // Synchronous write; the boolean success result is ignored.
        e.commit();
    }

    /**
     * 取用户登录信息(模拟实体类)
     */
    public static UserLoginBean getUserLoginInfo(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SHAREDPF, 0);
        UserLoginBean mUserLoginBean = new UserLoginBean();
        // UserLoginData is a non-static inner class, so a throwaway UserLoginBean serves as its
        // outer instance.
        mUserLoginBean.data = new UserLoginBean().new UserLoginData();
        // Absent keys yield an empty string, so before any save or after deleteUserInfo every
        // stored field reads as empty, not null, while role stays null.
        mUserLoginBean.data.id = sp.getString(LOGIN_USER_ID, "");
        mUserLoginBean.data.name = sp.getString(LOGIN_USER_NAME, "");
        mUserLoginBean.data.token = sp.getString(LOGIN_TOKEN, "");
        mUserLoginBean.data.comapny_name = sp.getString(LOGIN_COMPANY_NAME, "");
        return mUserLoginBean;
    }

    /**
     * 获取key对应的值
     */
    public static String getValue(Context context, String key) {
        final SharedPreferences sp = context.getSharedPreferences(SHAREDPF, 0);
        // An absent key returns an empty string.
        return sp.getString(key, "");
    }

    /**
     * 保存键值对
     */
    public static void saveValue(Context context, String key, String value) {
        final SharedPreferences sp = context.getSharedPreferences(SHAREDPF, 0);
        final Editor e = sp.edit();
        e.putString(key, value);
        e.commit();
    }

    /**
     * 删除用户信息
     * 清除所有数据
     */
    public static void deleteUserInfo(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(SHAREDPF, 0);
        final Editor e = sp.edit();
        // Clears every key in user_login, including those written through saveValue.
        e.clear().commit();
    }


}
