/*
 * Serializable video row used by the album dialog adapter and the album video list. Most server
 * values are strings, and flags such as is_free and is_can_see are compared against the string
 * "1", so null or any other value counts as not set. The two trailing booleans are row selection
 * state and default to false.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class VideoListItem implements Serializable {


    public String id;
    public String title;
    public String cover;
    public String time;
    /**
     * play_time is a long, while the duration shown in the dialog rows comes from the string time.
     */
    public long play_time;
    public String is_follow;
    public String cost_price;
    public String type;
    public String is_free;
    public String is_can_see;
    public String intro;
    public String leave_time;
    public String start_time;
    public String is_over;
    public String guest_name;
    public int video_num;
    public String collect_id;
    public int purchase_status;
    public String purchase_title;
    public String h5_url;
    public int learn_num;
    public int video_count;
    public String region_name;
    public String package_price;
    public String market_price;
    public String price;
    public String views;
    public Cate cate;
    public User user;
    public VideoGuestItem guest;
    public int is_vip;
    public String vip_price;
    public boolean checkable = false;//是否显示批量管理选择
    public boolean is_selected = false;

    /**
     * Cate is a non-static inner class, so each instance is tied to an enclosing VideoListItem.
     */
    public class Cate implements Serializable {
        public String id;
        public String title;
    }
    public static class User implements Serializable {

        public String id;
        public String phone;
        public String username;
        public String avatar;
        public int is_vip;
    }
}
