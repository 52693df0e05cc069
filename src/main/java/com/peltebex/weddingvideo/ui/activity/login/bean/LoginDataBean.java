/*
 * Holds the data part of a login response on top of BaseHaloBean: three token strings, the user's
 * profile in LoginInfo and a community uid in Wsq.
 */
package com.peltebex.weddingvideo.ui.activity.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

/**
 * 登录返回Bean
 */
public class LoginDataBean extends BaseHaloBean {
    public LoginData data;
    /**
     * LoginData and the classes nested in it are non-static inner classes, so building one in code
     * needs an enclosing instance, as in bean.new LoginData().
     */
    public class LoginData implements Serializable{
        public String avatar_token_key;
        public String avatar_token;
        public String token;

        public class LoginInfo implements Serializable{

            public String username;
            public String id;
            public String avatar;
            public String sid;
            public String uid;
            public String phone;

        }
        public LoginInfo user;

        /** The user's account on the community service. */
        public Wsq wsq;

        public class Wsq implements Serializable {
            public String uid;
        }


    }
}
