/*
 * Extends BaseHaloBean with a data field holding the user profile.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class UserInfoBean extends BaseHaloBean {

    public UserData data;
}
