/*
 * One video with pricing, counts, share fields, playable sources in src, promotional media in
 * intro, guests and an order. Counts such as views and comment_count are strings, while is_collect
 * and collect_count are ints.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

/***********
 *
 * 视频Item
 *
 **********/
public class VideoBean implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String price;
    public String market_price;
    public String cost_price;
    public String views;
    public String shares;
    public String video_id;
    public String is_free;
    public String share_url;
    public String video_num;
    public ArrayList<VideoTypeBean> src;//视频地址
    public ArrayList<Guest> guest;
    public Order order;
    public String time;
    public String cover_url;
    public ArrayList<VideoIntroBean> intro;//视频宣传
    public int is_collect;
    public int collect_count;
    public String comment_count;
    public String is_can_see;
    /**
     * 视频分享标题
     */
    public String share_title;
    /**
     * 视频分享描述
     */
    public String share_desc;
    /**
     * 视频学习进度
     */
    public String learn_schedule;
    /**
     * Selection flag that starts false.
     */
    public boolean is_selected = false;
    /**
     * Non-static inner class, so an Order created in code needs an enclosing VideoBean instance.
     */
    public class Order implements Serializable{
        public String id;
        public String pay_time;
        public String amount;
        public String pay_no;
    }
}
