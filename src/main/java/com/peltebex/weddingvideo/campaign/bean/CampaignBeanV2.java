/*
 * Second response model for campaign details. Its fields match CampaignBean except that the data
 * object replaces the three flat share strings with one ShareDataV2 share object. Its nested
 * CampaignData and ComposeTeam are classes distinct from CampaignBean's, so an instance of one
 * cannot be assigned to the other without copying fields.
 */
package com.peltebex.weddingvideo.campaign.bean;

import com.peltebex.weddingvideo.baserooter.bean.ShareDataV2;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.video.bean.CommentBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class CampaignBeanV2 extends BaseHaloBean {
    public CampaignData data;

    public static class CampaignData implements Serializable {
        public String id;
        public String type;
        public String title;

        {
            // The instance initializer runs at construction and the declaration below sets
            // nothing, so is_start_rush starts at -6.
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


        public ComposeTeam my_team;


        public int is_start_rush;
        /**
         * Share details arrive as one object here, while ComposeTeam below still carries flat
         * share_url, share_title and share_desc strings.
         */
        public ShareDataV2 share;
    }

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
        /**
         * Members reuse ComposeDetailBean.JoinMember, the same type CampaignBean's team list uses.
         */
        public ArrayList<ComposeDetailBean.JoinMember> member;

    }

}
