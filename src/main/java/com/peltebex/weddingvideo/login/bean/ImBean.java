/*
 * Holds the IM identity from a login reply and turns it into a map keyed by UserLoginBean's IM
 * constants.
 */
package com.peltebex.weddingvideo.login.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * IM信息集合
 */
public class ImBean implements Serializable {
    public String identifier;//用户的im专有用户表示id
    public String identifierNick;//用户的im专有用户昵称
    public String usersig;//签名

    //获取IM信息Map集合
    public Map<String, String> getImInfoMap() {
        // Empty or null fields are left out; for example, an identifier with an empty usersig
        // gives a one-entry map.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(identifier)) {
            map.put(UserLoginBean.IM_IDENTIFIER, identifier);
        }
        if (!TextUtils.isEmpty(identifierNick)) {
            map.put(UserLoginBean.IM_IDENTIFIER_NICK, identifierNick);
        }
        if (!TextUtils.isEmpty(usersig)) {
            map.put(UserLoginBean.IM_USER_SIG, usersig);
        }
        return map;
    }

}
