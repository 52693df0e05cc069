/*
 * Stores the logged-in user's session in the private SharedPreferences file named by LOGIN_INFO
 * and rebuilds it again. saveUserLoginInfo flattens a LoginDataBean into separate string keys, and
 * getUserLoginInfo builds a fresh bean from those keys, using an empty string for any key that is
 * missing. getValue and saveValue read and write single keys in the same file, and deleteUserInfo
 * clears the whole file. Every write ends with commit.
 */
package com.peltebex.weddingvideo.ui.fragment.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;

public class HaloCollegeUserLoginManager {


    public static final String LOGIN_INFO = "login_info";

    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_AVATAR_TOKEN = "login_avatar_token";
    public static final String LOGIN_AVATAR_TOKEN_KEY = "login_avatar_token_key";

    public static final String LOGIN_ID = "login_id";
    public static final String LOGIN_UID = "login_uid";
    public static final String LOGIN_SID = "login_sid";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_AVATAR = "login_avatar";
    public static final String LOGIN_PHONE = "login_phone";
    public static final String LOGIN_WSQ_UID = "login_wsq_uid";


    /**
     * Precondition: bean.data and bean.data.user must be non-null, because they are dereferenced
     * without checks. Only wsq may be missing.
     */
    public static void saveUserLoginInfo(Context context, LoginDataBean bean) {
        SharedPreferences spf = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(LOGIN_TOKEN, bean.data.token);
        editor.putString(LOGIN_AVATAR_TOKEN, bean.data.avatar_token);
        editor.putString(LOGIN_AVATAR_TOKEN_KEY, bean.data.avatar_token_key);

        editor.putString(LOGIN_ID, bean.data.user.id);// 用户ID
        editor.putString(LOGIN_UID, bean.data.user.uid);
        editor.putString(LOGIN_SID, bean.data.user.sid);

        editor.putString(LOGIN_USERNAME, bean.data.user.username);// 昵称
        editor.putString(LOGIN_PHONE, bean.data.user.phone);//手机号

        editor.putString(LOGIN_AVATAR, bean.data.user.avatar);//头像
        // When there is no community account, the key is removed so that a uid left by a previous
        // login does not survive into this session.
        if (bean.data.wsq != null) {
            editor.putString(LOGIN_WSQ_UID, bean.data.wsq.uid);// 社区用户ID
        } else {
            editor.remove(LOGIN_WSQ_UID);
        }
        // commit writes to disk before returning, so the session is persisted as soon as this
        // method ends.
        editor.commit();
    }


    public static LoginDataBean getUserLoginInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        LoginDataBean userInfo = new LoginDataBean();
        // LoginData and LoginInfo are inner classes and need an outer instance. Throwaway beans
        // serve as outers here, and none of them is userInfo.
        userInfo.data = new LoginDataBean().new LoginData();
        userInfo.data.token = spf.getString(LOGIN_TOKEN, "");
        userInfo.data.avatar_token = spf.getString(LOGIN_AVATAR_TOKEN, "");
        userInfo.data.avatar_token_key = spf.getString(LOGIN_AVATAR_TOKEN_KEY, "");
        userInfo.data.user = new LoginDataBean().new LoginData().new LoginInfo();

        userInfo.data.user.id = spf.getString(LOGIN_ID, "");
        userInfo.data.user.uid = spf.getString(LOGIN_UID, "");
        userInfo.data.user.sid = spf.getString(LOGIN_SID, "");
        userInfo.data.user.username = spf.getString(LOGIN_USERNAME, "");
        userInfo.data.user.phone = spf.getString(LOGIN_PHONE, "");
        userInfo.data.user.avatar = spf.getString(LOGIN_AVATAR, "");
        // wsq is always created, even when no community uid was saved. After a save with wsq null,
        // the read-back bean has a non-null wsq whose uid is "", so callers must test the uid
        // rather than wsq for null.
        userInfo.data.wsq = userInfo.data.new Wsq();
        userInfo.data.wsq.uid = spf.getString(LOGIN_WSQ_UID, "");
        return userInfo;
    }


    /**
     * Returns "" for a missing key. Any key in the login file can be read, whether or not it is
     * one of the constants above.
     */
    public static String getValue(Context context, String key) {
        String value = "";
        SharedPreferences spf = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        value = spf.getString(key, "");
        return value;
    }


    /**
     * Arbitrary keys written here share the login file, so deleteUserInfo also erases them.
     */
    public static void saveValue(Context context, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void deleteUserInfo(Context context) {
        SharedPreferences spf = context.getSharedPreferences(LOGIN_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // clear removes every key in the file, including those written through saveValue, so after
        // this call getUserLoginInfo returns a bean made entirely of empty strings.
        editor.clear().commit();
    }
}
