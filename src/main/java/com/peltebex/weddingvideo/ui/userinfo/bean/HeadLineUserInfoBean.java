/*
 * Response bean whose data.user carries a short profile made of truename, position, company and
 * wsq_id strings.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class HeadLineUserInfoBean extends BaseHaloBean {

    public HeadLineUserInfoData data;

    public class HeadLineUserInfoData implements Serializable {
        public UserInfoData user;
        /**
         * Non-static inner class; it can only be created through a HeadLineUserInfoData instance.
         */
        public class UserInfoData implements Serializable {
            public String truename;
            public String position;
            public String company;
            public String wsq_id;
        }
    }

}
