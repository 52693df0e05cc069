/*
 * Password-submission response model shaped like the login one: data carries a token and a nested
 * user record of id, phone and username.
 */
package com.peltebex.weddingvideo.ui.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class SubmitPasswordDataBean extends BaseHaloBean {

    public SubmitPasswordInfo data;
    public class SubmitPasswordInfo implements Serializable{
        public String token;
        public UserInfo user;
        public class UserInfo implements Serializable{
            public String id;
            public String phone;
            public String username;
        }
    }
}
