/*
 * Reply for one video's detail screen: data holds a Video with playback, sharing, price and count
 * fields, and a Guests block with a title, position, avatar and text. Most values are strings;
 * count_praise, remark_video_type, buy_number and play_time are ints.
 */
package com.peltebex.weddingvideo.ui.video.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoDetailBean extends BaseHaloBean {
    public VideoData data;

    /**
     * This nested VideoData is a different type from the
     * com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData used by the list screens.
     */
    public class VideoData implements Serializable {
        public Video video;
        public Guests guests;

        public class Video implements Serializable {
            public String category;
            public String id;
            public String guests_id;
            public String title;
            public String cover_url;
            public String times;
            public String views;
            public String url;
            public String is_vip;
            public String count_comment;
            public int count_praise;
            public int remark_video_type;
            public String is_favorite;
            public int buy_number;
            public String share_url;
            public String status_praise;
            public String course_title;
            public String auth;
            public int play_time;
            /**
             * Price options for the video, each a PayStandardBean with an id, title, note and a
             * price kept as a string.
             */
            public List<PayStandardBean> standard;
            public String charge_standard;

            public class PayStandardBean implements Serializable {
                public String id;
                public String title;
                public String note;
                public String price;
            }
        }

        public class Guests implements Serializable {
            public String title;
            public String position;
            public String avatar_url;
            public String content;
        }
    }
}
