/*
 * Response model for a campaign detail. The status comes from BaseHaloBean, and the data object
 * holds the campaign's display, price and location fields, its join and collect counts, comments,
 * intro content and guest. It also holds the caller's own group-buy team and flat share_title,
 * share_desc and share_url strings. Each nested type implements Serializable, so the data object
 * can travel as one serializable value.
 */
package com.peltebex.weddingvideo.campaign.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.video.bean.CommentBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class CampaignBean extends BaseHaloBean {
    public CampaignData data;

    public static class CampaignData implements Serializable {
        public String id;
        public String type;
        public String title;

        {
            // The instance initializer runs at construction, and the is_start_rush declaration
            // below has no initializer of its own, so the field reads -6 until something assigns
            // it.
            is_start_rush = -6;
        }

        public String start_time;
        public String lat;
        public String lng;
        public String member_price;
        public String vip_price;
        public int remain_num;

        public String cover_img;
        public String big_cover_img;
        public String discount;

        public String cover;
        public String place;
        public String address;
        public String detail_address;
        public String views;
        public int join_num;
        public int is_join;
        public int is_collect;
        public String is_limit_time;
        public long limit_time;
        public int is_free;
        public String region_name;
        public String is_vip;
        public String price;
        public String team_price;
        public int target_num;
        public String cover_url;
        public int collect_count;

        public ArrayList<CommentBean> comments;
        public ArrayList<VideoIntroBean> content;

        public Guest guest ;


        /**
         * The caller's own team, whose member list reuses ComposeDetailBean.JoinMember.
         */
        public ComposeTeam my_team;


        public int is_start_rush;
        public String share_title;
        public String share_desc;
        public String share_url;
    }

    /**
     * Team summary with target and joined counts, end time, share texts and members;
     * CampaignBeanV2 declares a separate class of the same shape.
     */
    public static class ComposeTeam implements Serializable{
        public String id;
        public String user_id;
        public String team_user_id;
        public int target_team_num;
        public int join_team_num;
        public String share_url;
        public String share_title;
        public String share_desc;
        public long team_end_time;
        public ArrayList<ComposeDetailBean.JoinMember> member;

    }

}
