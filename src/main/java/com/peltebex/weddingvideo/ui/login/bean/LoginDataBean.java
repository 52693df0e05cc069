/*
 * Login response model: data holds a token and a nested user record of id, phone and username,
 * alongside whatever BaseHaloBean contributes.
 */
package com.peltebex.weddingvideo.ui.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class LoginDataBean extends BaseHaloBean {
    public LoginData data;

    public class LoginData implements Serializable {
        public String token;
        public LoginInfo user;

        public class LoginInfo implements Serializable {
            public String id;
            public String phone;
            public String username;
        }
    }
}
