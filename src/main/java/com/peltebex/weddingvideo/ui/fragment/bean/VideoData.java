/*
 * One video record from list responses. Every field is a string except the nested guest, and both
 * classes are Serializable so a whole record can be written with Java serialization.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import java.io.Serializable;

public class VideoData implements Serializable {
    public String id;
    public String times;
    public String title;
    public String guests_id;
    public People guests;
    public String views;
    public String cover_url;
    public String cate2_title;
    public String cate1_title;
    public String is_favorite;//是否收藏
    public class People implements Serializable {
        public String id;
        public String title;
        public String position;//职位，职务
    }

}
