/*
 * Describes one event in the event lists, covering regular, flash-sale and group-buy variants in a
 * single class. The type field selects the variant. It starts as TYPE_NORMAL, and
 * EventListData.init rewrites it for the rush and team lists and derives hl_end_time from
 * limit_time. Prices, dates and several flags arrive as strings, while counts and limits are ints.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 活动Bean
 *
 **********/
public class CampaignItem implements Serializable {
    public String id;
    //标题
    public String title;
    //封面
    public String cover;
    //描述
    public String desc;
    //活动开始时间
    public String start_time;
    //活动地点
    public String region_name;
    //活动结束时间师傅可参加标识
    public String is_start_rush;
    //秒杀开始时间
    public String rush_start_time;
    //秒杀结束时间
    public String rush_end_time;
    //限制时间 s
    public int limit_time;
    //限制时间戳
    public long hl_end_time;
    //报名成功朋友可能感兴趣的标识
    public String friend_button;
    //报名成功朋友可能感兴趣的时间
    public String friend_date;
    //价格
    public String price;
    //团队价格
    public String team_price;
    //会员价格
    public String vip_price;
    public String views;
    public String cover_img;//专属活动封面
    /**
     * Resolves to the nested CampaignItem.GuestBean, not the top-level GuestBean, because the
     * member class shadows the same-package one.
     */
    public GuestBean guest;
    public String guest_id;
    public String collect_id;
    //是否免费
    public String is_free;
    //活动剩余数量
    public int remain_num;
    //我的组团活动的数量
    public int team_num;
    //组团人数
    public int target_num;
    //组团中的人数
    public int join_num;
    //活动是否结束
    public boolean is_over;
    /**
     * Selection state that starts false; neither this class nor EventListData.init sets it.
     */
    public boolean checkable = false;
    public boolean is_selected = false;
    /**
     * Values for type: regular is the default, rush marks a flash sale and team a group purchase;
     * EventListData.init assigns the latter two.
     */
    public static final String TYPE_NORMAL = "regular";
    public static final String TYPE_SEC = "rush";
    public static final String TYPE_GROUP = "team";
    /**
     * Defaults to TYPE_NORMAL, so an item whose source never sets it counts as a regular event.
     */
    public String type = TYPE_NORMAL;
    public boolean has_line = true;
    //报名状态
    public int status;

    /**
     * Nested guest summary with id, name and avatar, used by this class's guest field.
     */
    public static class GuestBean implements Serializable{

        public String id;
        public String name;
        public String avatar;

        /**
         * Link record holding an event id and a guest id as strings.
         */
        public static class PivotBean implements Serializable{
            public String act_id;
            public String guest_id;
        }
    }
}
