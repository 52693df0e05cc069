/*
 * Wraps a response whose data holds a token and a UserInfo with id, phone and username. The nested
 * types are non-static inner classes that implement Serializable.
 */
package com.peltebex.weddingvideo.ui.activity.login.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class SubmitPasswordDataBean extends BaseHaloBean{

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
