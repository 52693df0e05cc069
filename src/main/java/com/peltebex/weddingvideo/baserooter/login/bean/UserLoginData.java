/*
 * Serializable login payload: a token and status, the user's UserData, an up_token string, and
 * push_alias and push_tags strings.
 */
package com.peltebex.weddingvideo.baserooter.login.bean;

import com.peltebex.weddingvideo.usercenter.bean.UserData;

import java.io.Serializable;

public class UserLoginData implements Serializable {
    public String token;
    public String status;
    public UserData user;
    public String up_token;
    public String push_alias;
    public String push_tags;
}
