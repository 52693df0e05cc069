package com.peltebex.weddingvideo.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.peltebex.library.http.HttpRequester;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.bean.ReceiveMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话与消息存储 of the second version: the received messages, kept by user id ("0" while nobody is
 * logged in), and the end of a login.
 */
public class AppSessionManager {

    private static final String SHAREDPF = "app_session";
    private static final String MESSAGES = "messages_";

    private static AppSessionManager instance;

    private final SharedPreferences sp;

    private AppSessionManager(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SHAREDPF, 0);
    }

    public static synchronized AppSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSessionManager(context);
        }
        return instance;
    }

    /**
     * 消息列表 of the user, oldest first.
     */
    public List<ReceiveMessageBean> getMessages(String userId) {
        List<ReceiveMessageBean> list = new Gson().fromJson(sp.getString(MESSAGES + userId, "[]"),
                new TypeToken<List<ReceiveMessageBean>>() { }.getType());
        return list == null ? new ArrayList<ReceiveMessageBean>() : list;
    }

    /**
     * 存储消息; a message already kept (same id) is replaced.
     */
    public void saveMessage(ReceiveMessageBean message, String userId) {
        List<ReceiveMessageBean> list = getMessages(userId);
        for (int i = 0; i < list.size(); i++) {
            if (message.id != null && message.id.equals(list.get(i).id)) {
                list.remove(i);
                break;
            }
        }
        list.add(message);
        sp.edit().putString(MESSAGES + userId, new Gson().toJson(list)).commit();
    }

    /**
     * The messages received while logged out ("0") now belong to the user who logged in.
     */
    public void updateUserId(String userId) {
        for (ReceiveMessageBean message : getMessages("0")) {
            saveMessage(message, userId);
        }
        sp.edit().remove(MESSAGES + "0").commit();
    }

    /**
     * 退出登录: requests no longer carry the token and the login data is gone.
     */
    public void onLoggedOut(Context context) {
        HttpRequester.getInstance(context).setHttpCookie(null);
        HaloCollegeUserLoginManager.deleteUserInfo(context);
    }
}
