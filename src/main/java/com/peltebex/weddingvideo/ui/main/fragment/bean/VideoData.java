/*
 * One video item: public fields, nearly all strings, including flags and counts such as is_vip,
 * views and is_favorite, with buy_number the only int. Guests nest as a People object and pricing
 * as a list of ChargeStandard entries, both Serializable so that the whole item can be serialized.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表中的item数据
 */

public class VideoData implements Serializable {
    public String id;
    public String title;
    public String course_title;
    public String category;
    public String is_vip;
    public String cate_title;
    public String cover_url;
    public String big_cover_url;
    public String views;
    public String times;
    public String play_time;
    public String is_favorite;
    public String progress;
    public People guests;
    public List<ChargeStandard> standard;
    public String guests_id;
    public int buy_number;

    public class People implements Serializable {
        public String id;
        public String title;
        public String position;
    }

    public class ChargeStandard implements Serializable {
        public String id;
        public String title;
        public String price;
        public String note;
    }


}
