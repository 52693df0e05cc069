package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginData;

import cn.jpush.android.api.JPushInterface;
import library.base.bean.BaseLoginBean;

/**
 * 推送设置：按当前登录用户更新推送别名
 */
public class PushManager {

    /**
     * Sets the push alias the login brought (push_alias); with nobody logged in the alias is
     * cleared.
     */
    public static void refreshPushSettings(Context context) {
        UserLoginData loginData = BaseLoginBean.getUserLoginData();
        String alias = loginData == null || loginData.push_alias == null ? "" : loginData.push_alias;
        JPushInterface.setAlias(context, alias, null);
    }
}
