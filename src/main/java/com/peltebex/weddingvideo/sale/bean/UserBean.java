/*
 * Response bean wrapping one user's profile fields in its data field.
 */
package com.peltebex.weddingvideo.sale.bean;

import library.base.bean.BaseHaloBean;

public class UserBean extends BaseHaloBean {
    public UserBeanData data;
}
