package library.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginData;

import library.util.preference.PreferenceUtil;

/**
 * Reply of a login, and the store of the login it brings: saveUserLoginAllInfo keeps data in the
 * preferences, and the static methods read it back. A stored token means logged in; HttpClient
 * sends it with each request.
 */
public class BaseLoginBean extends BaseHaloBean {

    private static final String LOGIN_DATA_KEY = "user_login_data";

    public UserLoginData data;

    public String getUserTokenValue() {
        return data == null ? null : data.token;
    }

    public String getUpToken() {
        return data == null ? null : data.up_token;
    }

    public void saveUserLoginAllInfo(Context context) {
        PreferenceUtil.getInstance().saveObject(context, LOGIN_DATA_KEY, data);
    }

    /**
     * The stored login, or null when nobody is logged in.
     */
    public static UserLoginData getUserLoginData() {
        Object stored = PreferenceUtil.getInstance().readObject(PelteBexApplication.getInstance(), LOGIN_DATA_KEY);
        return stored instanceof UserLoginData ? (UserLoginData) stored : null;
    }

    public static boolean isLogin() {
        UserLoginData loginData = getUserLoginData();
        return loginData != null && !TextUtils.isEmpty(loginData.token);
    }

    public static void deleteUserInfo(Context context) {
        PreferenceUtil.getInstance().saveObject(context, LOGIN_DATA_KEY, "");
    }
}
