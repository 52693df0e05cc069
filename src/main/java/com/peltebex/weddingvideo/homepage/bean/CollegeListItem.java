/*
 * One course entry of a course list, carrying pricing, purchase state, its guest and category, and
 * selection flags. Most flags and prices are strings, while video_count, update_num, is_vip,
 * purchase_status and learn_num are ints.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

public class CollegeListItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public int video_count;
    public String guest_id;
    public String views;
    public int update_num;
    public String is_subscribe;
    public Guest guest;
    public int is_vip;
    public String is_free;
    public String package_price;
    public Cate cate;
    public String cate_id;
    // 是否置顶
    public String is_set_top;
    public String logo;
    public String is_over;
    // 类型
    public String type;
    public String h5_url;
    public String avatar;
    public String company;
    public String name;
    public String position;
    // 购买状态
    public int purchase_status;
    public String purchase_title;
    public String price;
    public String vip_price;
    public String collect_id;
    public int learn_num;

    /**
     * Selection state for list screens; both flags start false.
     */
    public boolean checkable = false;
    public boolean is_selected = false;

    /**
     * Non-static inner class, so a Cate created in code needs an enclosing CollegeListItem
     * instance.
     */
    public class Cate implements Serializable {

        public String id;
        public String title;
    }
}
