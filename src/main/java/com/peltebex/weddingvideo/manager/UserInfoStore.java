/*
 * Reads, writes and clears the cached UserData object through PreferenceUtil under the single key
 * user_info_manager.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

/**
 * User信息读写
 */

public class UserInfoStore {

    public static final String USER_INFO_KEY = "user_info_manager";

    public static UserData getUserInfo(Context context) {
        UserData mUserData = (UserData) library.util.preference.PreferenceUtil.getInstance().readObject(context, USER_INFO_KEY);
        return mUserData;
    }

    public static void saveUserInfo(Context context, UserData mUserData) {
        library.util.preference.PreferenceUtil.getInstance().saveObject(context, USER_INFO_KEY, mUserData);
    }

    public static void clearUserInfo() {
        // Clearing overwrites the key with an empty string instead of removing it, and uses the
        // application instance so callers need no Context.
        library.util.preference.PreferenceUtil.getInstance().saveObject(PelteBexApplication.getInstance(), USER_INFO_KEY, "");
    }

}
