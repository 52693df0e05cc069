/*
 * Serializable entry for a bought video: title, ids, cover URLs, views, times, buy time, VIP flag,
 * category title, charge standard and a nested People record for the guest.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

public class PayVideoData implements Serializable {

    /* 视频标题 */
    public String title;
    /* 视频id */
    public String id;
    /* 人物id */
    public String guests_id;
    /* 视频封面图 */
    public String cover_url;
    /* 视频大封面图 */
    public String big_cover_url;
    public String views;
    public String times;
    /* 购买时间 */
    public String buy_time;
    /* 是否为会员视频 */
    public String is_vip;
    public String cate_title;
    /* 视频收费方式 */
    public String charge_standard;
    /* 人物信息 */
    public People guests;

    /**
     * Non-static inner class holding the guest's id, title and position; guests_id on the outer
     * class is kept separately.
     */
    public class People implements Serializable {
        public String id;
        public String title;
        public String position;
    }
}
