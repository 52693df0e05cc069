/*
 * Login result with status iRet, message info, and data holding id, name, role, token and company;
 * UserLoginManager stores all but role.
 */
package com.peltebex.weddingvideo.ui.login.bean;

import java.io.Serializable;

public class UserLoginBean implements Serializable {

    public String iRet;
    public String info;
    public UserLoginData data;

    public class UserLoginData implements Serializable {
        public String id;
        public String name; //姓名
        public String role; //登录角色
        public String token; //口令
        public String comapny_name; //所在公司名称
    }
}
