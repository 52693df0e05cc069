/*
 * Response bean exposing a UserData profile as data.user through the inner PersonalInfoData class.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class PersonalHomeInfoBean extends BaseHaloBean {

    public PersonalInfoData data;

    public class PersonalInfoData implements Serializable {
        public UserData user;
    }


}
