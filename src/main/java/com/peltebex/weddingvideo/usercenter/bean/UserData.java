/*
 * Serializable user profile with every value as a string, including counts and the VIP flag. The
 * no-argument constructor leaves all fields null for field-by-field filling.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;

public class UserData implements Serializable {

    public String id;
    public String username;
    public String phone;
    public String avatar;
    public String collect_num;
    public String gender;
    public String region_name;
    public String vip_end_time;//会员到期时间
    public String learn_days;//学习天数
    public String course_num;//已购课程
    public String is_vip;//判断是否为会员1是2否
    public String auto_play;
    public String purchase_notes;//购买须知
    public String privacy;//隐私协议
    public String vip_desc;//VIP说明
    public String about_us;//关于我们


    public UserData() {
    }


    /**
     * Sets only id, avatar, username, phone, is_vip and auto_play; every other field, collect_num
     * included, stays null.
     */
    public UserData(String id, String avatar, String username,
                    String phone, String is_vip, int collect_num, String auto_play) {
        this.id = id;
        this.avatar = avatar;
        this.username = username;
        this.phone = phone;
        this.is_vip = is_vip;
        this.auto_play = auto_play;
    }
}
