/*
 * User profile fields, where is_vip is an int flag rather than a boolean.
 */
package com.peltebex.weddingvideo.sale.bean;

import java.io.Serializable;

public class UserBeanData implements Serializable {

    public String id;
    public String username;
    public String phone;
    public String avatar;
    public int is_vip;
}
