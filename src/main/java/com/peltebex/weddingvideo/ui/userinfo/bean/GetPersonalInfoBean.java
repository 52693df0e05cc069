/*
 * Response bean carrying the same profile fields as GetPersonalHomeInfoBean, all public strings,
 * but reached as data.info rather than data.user.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class GetPersonalInfoBean extends BaseHaloBean {

    public PersonalInfo data;

    public class PersonalInfo implements Serializable {
        /**
         * The profile sits under info here, unlike the user field of GetPersonalHomeInfoBean.
         */
        public PersonalInfoBean info;

        public class PersonalInfoBean implements Serializable {
            public String id;
            public String uid;
            public String truename;
            public String sex;
            public String wechat;
            /**
             * Following the comments on the matching fields of GetPersonalHomeInfoBean, province,
             * city and region hold ids, while the *_title fields hold names.
             */
            public String province;
            public String city;
            public String region;
            public String company;
            public String company_id;
            public String position;
            public String brief;
            public String create_time;
            public String update_time;
            public String status;
            public String province_title;
            public String city_title;
            public String region_title;
            public String headimg;
        }
    }
}
