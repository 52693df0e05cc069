/*
 * Holds a user's id, name, token, role and comapny_name under data. UserLoginManager saves and
 * restores every field here except role.
 */
package com.peltebex.weddingvideo.ui.activity.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

/**
 * 用户登陆返回的Bean
 */
public class UserLoginBean extends BaseHaloBean {

    public UserLoginData data;

    public class UserLoginData implements Serializable {

        public String id;
        public String name;
        public String token;
        public String role;
        public String comapny_name;
    }
}
