/*
 * Serializable course record combining pricing, counters, guest, content and sharing fields with
 * nested gift, rule and receipt details. Most values are strings, but collect_count, is_collect
 * and is_give are ints, so comparisons must match each field's type. The nested types are
 * non-static inner classes, so each holds a reference to its outer MyCourseBean.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoIntroBean;
import com.peltebex.weddingvideo.homepage.bean.VideoTypeBean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCourseBean implements Serializable {

    public String id;
    public String video_id;
    public String record_id;
    public String title;
    public String cover;
    public String price;
    public String cost_price;
    public String market_price;
    public String time;
    public String video_count;
    public String views;
    public String shares;
    /**
     * An int, unlike the other counters here, which are strings.
     */
    public int collect_count;
    public String comment_count;
    public String is_can_see;// 	判断该课程 是否可以学习 1是（指该用户是购买或者是系列课程）0否
    public String cover_url;// 	课程封面
    public String guest_id;// 	嘉宾ID
    public Guest guest;// 	截取SRC 第一项的嘉宾信息
    public String created_at;// 	课程创建时间
    public ArrayList<VideoTypeBean> src;// 	课程内容
    public String is_free;// 	//1--付费 0--公开免费 2--会员专享 3--已购买
    /**
     * Compare with the int 1, not the string "1" as with is_free.
     */
    public int is_collect;// 	1--已收藏 0--未收藏
    public ArrayList<VideoIntroBean> intro;// 	简介
    public String learn_schedule;// 	学习进度 百分比数值
    public String share_url;// 	分享链接
    public String share_title;// 	分享标题
    public String share_desc;// 分享说明

    /**
     * Stored as an int.
     */
    public int is_give;// 	是否领取了赠送

    public Rule rule;
    public Receive receive;
    public Give give;

    /**
     * The only field with an initializer; it stays false unless set.
     */
    public boolean is_selected = false;

    /**
     * Non-static inner class, so serializing a Give also serializes the MyCourseBean it belongs
     * to.
     */
    public class Give implements Serializable{
        public int times				;//赠送次数
        public int off				;//领取到的折扣
        public String end_time				;//有效期
        public int receive_num				;//领取人数
        /**
         * Each record has its receiver's avatar and name, a creation time and a gift id, all as
         * strings.
         */
        public ArrayList<CourseGiveRecord> course_give_record				;//领取记录
        public CourseGiveRule course_give_rule				;//后台赠送规则
        /**
         * Kept as a separate string next to the course_give_rule object, which also has an id.
         */
        public String course_give_rule_id				;//后台赠送规则id
        }

    public class CourseGiveRecord implements Serializable{
        public String receive_avatar				;
        public String receive_user_name				;
        public String created_at				;
        public String course_give_id				;
        }

    public class CourseGiveRule implements Serializable{
        public String id				;//规则id
        public String start_time				;//开始时间
        public String end_time				;//结束时间
        }

    /**
     * Both times counts are strings and must be parsed before any arithmetic.
     */
    public class Rule implements Serializable{
        public String id;// 	规则ID
        public String end_time;// 	免费结束时间
        public String vip_times;// VIP 可学习次数
        public String pay_times;// 课程可学习次数
    }

    public class Receive implements Serializable{
        public String give_user_name;// 	赠送人姓名
        public String view_end_time;// 	有效期
    }
}
