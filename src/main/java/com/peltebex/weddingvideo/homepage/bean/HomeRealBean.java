/*
 * Response model for the home page: data groups videos, member entries, banners, album slots,
 * guests and activities. Banner and album slots extend BannerItem with extra timing fields. Member
 * entries nest a MemberData whose playable sources are MemberVideo items. ReferActivity describes
 * an activity, with counts kept as strings and is_start_rush as an int.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.bean.BannerItem;

public class HomeRealBean extends BaseHaloBean {

    public HomeRealData data;

    /**
     * HomeMemberBean and HomeRealTeacherBean take the member and guest lists of this shape as
     * single rows.
     */
    public static class HomeRealData implements Serializable {
        public ArrayList<VideoBean> video;
        public ArrayList<HomeRealMember> member;
        public ArrayList<HomeRealBanner> banner;
        public ArrayList<HomeRealAlbum> album;
        public ArrayList<HomeRealGuest> guest;
        public ArrayList<CampaignItem> activity;
    }

    public static class HomeRealBanner extends BannerItem {
        public String end_time;
        public String time;
    }

    /**
     * Here module is an int, whereas AlbumAllBanner keeps module as a string.
     */
    public static class HomeRealAlbum extends BannerItem {
        public String end_time;
        public int module;
    }

    /**
     * A member slot whose data holds video details; module is an int, as in HomeRealAlbum.
     */
    public static class HomeRealMember implements Serializable {
        public String id;
        public String src;
        public String type;
        public String value;
        public MemberData data;
        public String title;
        public String end_time;
        public String record_id;
        public int module;
    }

    public static class HomeRealGuest implements Serializable {
        public String id;
        public String avatar;
        public String name;
        public String intro;
    }


    public static class MemberData implements Serializable {
        public String id;
        public String guest_name;
        public String views;
        public String video_views;
        public String time;
        public String init_time;
        public String video_count;
        /**
         * Each MemberVideo is one playable source; its dimensions, size and time stay strings.
         */
        public ArrayList<MemberVideo> video_src;
    }

    public static class MemberVideo implements Serializable {
        public String play_url;
        public String definition;
        public String time;
        public String width;
        public String height;
        public String size;
    }


    /**
     * Fields such as target_num and join_num are strings here, whereas CampaignItem keeps them as
     * ints.
     */
    public static class ReferActivity implements Serializable {
        public String id;
        public String type;
        public String title;
        public String cover_img;
        public String region_name;
        public String desc;
        public String start_time;
        public String price;
        public String team_price;
        public String target_num;
        public String join_num;
        public String team_num;
        public String limit_time;
        public String vip_price;
        public String friend_date;
        public int is_start_rush;//0-未开始 1-正在进行 2-已结束
    }

}
