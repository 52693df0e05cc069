/*
 * Data part of a login reply. LoginQuickActivity completes the login only when status is 1; user
 * holds the profile, and token and up_token hold the two tokens.
 */
package com.peltebex.weddingvideo.login.bean;

import com.peltebex.weddingvideo.usercenter.bean.UserData;

import java.io.Serializable;

/**
 * 用户登录请求data
 */
public class UserLoginData implements Serializable {

    public String push_tags;//用户的标签
    public String push_alias;//用户别名（deviceToken）

    //用户状态标识
    public String status;
    public UserData user;

    public String up_token;//七牛云的uptoken

    public ImBean im;

    public String token;//其他接口验证token

}
