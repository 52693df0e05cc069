/*
 * One home course with pricing, purchase state and its guest. is_vip arrives as an int, while
 * isVip is a separate boolean that this class never derives from it.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 首页课程Item
 *
 **********/
public class HomeTopCourseItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String price;
    public String vip_price;
    public String package_price;
    public String video_count;
    public String guest_id;
    // 购买状态
    public String purchase_status;
    public String purchase_title;
    public String is_free;
    public int is_vip;
    public String  learn_num;
    public GuestBean guest;
    //VIP用户
    public boolean isVip;
}
