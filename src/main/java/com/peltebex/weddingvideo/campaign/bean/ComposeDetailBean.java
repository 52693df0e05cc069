/*
 * Response model for a group-buy (拼团) detail page. Its data holds the team owner, the target and
 * joined counts, two end times, the member list and the share texts. It also holds other campaigns
 * as CampaignItem entries and the activity the team belongs to, whose guests carry only an id and
 * an avatar. JoinMember is also the member type in the team classes of CampaignBean and
 * CampaignBeanV2.
 */
package com.peltebex.weddingvideo.campaign.bean;

import com.peltebex.weddingvideo.homepage.bean.CampaignItem;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 拼团详情 数据 实体类
 */
public class ComposeDetailBean extends BaseHaloBean {

    public ComposeDetailData data;

    public static class ComposeDetailData implements Serializable {
        public String activity_id;

        /**
         * teamId and id are kept as two separate string fields; nothing in this class links them.
         */
        public String teamId;

        public String username;
        public String avatar;
        public String user_id;
        public String id;
        public int target_team_num;
        public int join_team_num;
        public long team_end_time;
        public ArrayList<JoinMember> member;

        public int is_join;
        /**
         * hl_end_time and team_end_time are separate long values.
         */
        public long hl_end_time;
        public String status;
        public String share_title;
        public String share_desc;
        public String share_url;
        /**
         * Other campaigns are typed as CampaignItem from the homepage beans, so the list can hold
         * homepage campaign entries directly.
         */
        public ArrayList<CampaignItem> other;

        public ComposeActivity activity;
    }


    public static class ComposeOther implements Serializable {
        public String team_num;
        public String start_time;
        public String team_price;
        public String id;
        public String region_name;
        public String title;
        public String cover_img;
        public String price ;

    }

    public static class ComposeActivity implements Serializable {

        public String team_num;
        public String id;
        public String cover_img;
        public String title;
        public String start_time;

        public String region_name;
        public String price;
        public String team_price;
        public ArrayList<CampaignComposeGuest> guest;
    }

    public static class CampaignComposeGuest implements Serializable {

        public String id;
        public String avatar;
    }


    /**
     * One team member, with is_master as an int flag; the same type fills every team member list
     * in these campaign beans.
     */
    public static class JoinMember implements Serializable {
        public String id;
        public String username;
        public String user_id;
        public String team_user_id;
        public String avatar;
        public int is_master;

    }

}
