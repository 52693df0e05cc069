/*
 * Event entry pairing listing fields (titles, covers, start time, QR code, type, price, region,
 * guest, status) with nested activity and ticket details. ActivityInfo and Ticket are static
 * nested types, so they can be built on their own. endTimeMillis only holds a deadline after
 * MyEventData.init has run.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;

import java.io.Serializable;

/**
 * 我的活动项目实体类
 */
public class MyEventItem implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String act_cover;
    public String act_cover_img;
    public int act_id;
    public String act_title;
    public String start_time;
    public String qr_code;
    public String act_type;
    public String price;
    public String region_name;
    public Guest guest;
    public String status;
    /**
     * MyEventData.init reads this activity for every item, so each listed item needs one.
     */
    public ActivityInfo activity;
    public Ticket ticket;
    
    /**
     * 活动信息
     */
    public static class ActivityInfo implements Serializable {
        public int activityId;
        public String activityName;
        public String venue;
        public String startDate;
        /**
         * Remaining seconds; a long, so the times 1000 in MyEventData.init is done in long
         * arithmetic.
         */
        public long countdownSeconds;
        public String endDate;
        public String address;
        public String activityUrl;
        public String activityCover;
        public String description;
        /**
         * Zero until MyEventData.init sets it to current epoch milliseconds plus countdownSeconds
         * times 1000.
         */
        public long endTimeMillis;
    }
    
    /**
     * Ticket details. Here is_free is a string flag ("1" free), as the ticket views read it.
     */
    public static class Ticket implements Serializable {
        public String type;
        public String name;
        public String price;
        public String is_free;
        public String phone;
        public String email;
        public String qr_code;
    }
}
