/*
 * Holds a teacher-detail payload as plain public fields with no logic of its own. The outer bean
 * carries one data object, which groups the teacher's own fields with lists of courses, activities
 * and articles, plus share and user sections. Every nested class implements Serializable, so the
 * data object can be written as a whole into a Bundle or Intent extra. CourseBinder reads the
 * Course fields to decide how each course row is drawn.
 */
package com.peltebex.weddingvideo.teacherdetail.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class TeacherDetailBean extends BaseHaloBean {
    public TeacherDetailData data;

    public static class TeacherDetailData implements Serializable {
        public User user;
        public String avatar;
        public String name;
        public String position;
        /**
         * Kept as an int, unlike most flags here, which are strings.
         */
        public int is_subscribe;
        public String id;
        public String intro;
        public List<Course> course;
        public List<ActivityBean> activity;
        public List<Article> article;
        public Share share;

        public static class Course implements Serializable {
            public String id;
            public String cover;
            public String title;
            public String guest_id;
            public String guest_name;
            public String video_count;
            public String guest_position;
            public String learn_num;
            public String price;
            /**
             * CourseBinder treats only the exact string "1" as free; null or any other text takes
             * the paid path.
             */
            public String is_free;
            /**
             * Only the value 1 is checked by CourseBinder. That case overrides the free and price
             * display and shows purchase_title instead.
             */
            public int purchase_status;
            public String purchase_title;//purchase_status为1时的提示语
            /**
             * Prices stay as text and are compared as strings, not numbers. So price "99" against
             * vip_price "99.0" counts as different, and only "0" or "0.0" count as a zero VIP
             * price.
             */
            public String vip_price;

        }

        public static class ActivityBean implements Serializable {
            public String id;
            public String cover;
            public String title;
            public String start_time;
            public String is_off_line;
            public String region_name;
            public String guest_id;
            public String guest_name;
            public String price;
            public String is_free;
            public String vip_price;
            /**
             * Not read anywhere in the code shown.
             */
            public int is_over;
        }

        public static class Article implements Serializable {
            public String id;
            public String cover;
            public String title;
            public String guest_id;
            public String guest_name;
            public String views;
            public String type;
            public String h5_url;

        }

        public static class Share implements Serializable {
            public String share_is_able;

            public String h5_title;
            public String h5_desc;
            public String h5_url;
            public String h5_img;

            public String miniapp_title;
            public String miniapp_user_name;
            public String miniapp_path;
            public String miniapp_hd_image_data;
            public String miniapp_webpage_url;
        }

        public static class User implements Serializable {
            public String id;
            public String phone;
            public String username;
            public String avatar;
            public int is_vip;
        }

    }


}
