/*
 * Keeps login state in the private SharedPreferences file "user_login" through static helpers that
 * each open that file afresh. A logged-in user's UserLoginBean is flattened into four string keys
 * and later rebuilt from them. The generic key/value helpers and the clear call work on the same
 * file, so they share and can overwrite those keys.
 */
package com.peltebex.weddingvideo.ui.activity.login.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.weddingvideo.ui.activity.login.bean.UserLoginBean;

/**
 * 全局Sp管理
 */
public class UserLoginManager  {
    public static final String SHAREDPF = "user_login";
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String LOGIN_USER_NAME = "login_user_name";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_COMPANY_NAME = "login_company_name";
    public static final String LOGIN = "login_";


    /***
     * 存储用户登录信息
     * @param context
     */
    public static void saveUserLoginInfo(Context context,UserLoginBean userLoginBean) {
        // MODE_PRIVATE limits the file to this app, and every helper opens the same name, so all
        // of them see one store.
        SharedPreferences sp = context.getSharedPreferences(SHAREDPF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // userLoginBean.data must be non-null here, or this line throws a NullPointerException
        // before anything is written.
        editor.putString(LOGIN_USER_ID, userLoginBean.data.id);
        editor.putString(LOGIN_USER_NAME, userLoginBean.data.name);
        editor.putString(LOGIN_TOKEN, userLoginBean.data.token);
        editor.putString(LOGIN_COMPANY_NAME, userLoginBean.data.comapny_name);
        // commit writes synchronously on the calling thread, so a getUserLoginInfo call right
        // after it sees the new values.
        editor.commit();

    }

    /***
     * 取用户登录信息
     *
     * @param context
     * @return
     */
    public static UserLoginBean getUserLoginInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPF,
                Context.MODE_PRIVATE);
        UserLoginBean userLoginBean=new UserLoginBean();
        // UserLoginData is a non-static inner class, so a separate throwaway UserLoginBean serves
        // as its enclosing instance; the result is still assigned to userLoginBean.data.
        userLoginBean.data = new  UserLoginBean().new UserLoginData();
        // A missing key yields "" rather than null, so after deleteUserInfo, or before any save,
        // every field comes back as an empty string. role is never stored, so it stays null.
        userLoginBean.data.id = sp.getString(LOGIN_USER_ID, "");
        userLoginBean.data.name = sp.getString(LOGIN_USER_NAME, "");
        userLoginBean.data.token = sp.getString(LOGIN_TOKEN, "");
        userLoginBean.data.comapny_name = sp.getString(LOGIN_COMPANY_NAME, "");
        return userLoginBean;
    }

    /**
     * 获取SP中的值
     *
     * @param context
     * @param key
     * @return
     */
    public static String getValue(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPF,
                Context.MODE_PRIVATE);
        // Any key in "user_login" can be read here, including the four written by
        // saveUserLoginInfo; an absent key gives "".
        String result = sp.getString(key, "");
        return result;
    }

    /**
     * 向sp中存储
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Writing one of the LOGIN_* keys here overwrites the value that getUserLoginInfo will
        // return for it.
        et.putString(key, value);
        et.commit();

    }

    /***
     * 删除在sp中的用户信息
     *
     * @param context
     */
    public static void deleteUserInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPF,
                Context.MODE_PRIVATE);
        // clear removes every key in "user_login", including those written through saveValue, not
        // just the login fields.
        sp.edit().clear().commit();
    }

}
