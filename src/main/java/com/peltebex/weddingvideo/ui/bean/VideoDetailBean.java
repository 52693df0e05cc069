/*
 * Holds a video detail reply: iRet and info strings, plus a data block that pairs the video record
 * (id, host id, play URL, title, views, cover) with its guest's name, avatar, introduction and
 * position.
 */
package com.peltebex.weddingvideo.ui.bean;

import java.io.Serializable;

public class VideoDetailBean implements Serializable {
    public String iRet;
    public String info;
    public VideoData data;

    public class VideoData implements Serializable  {
        //基本信息
        public Video video;
        public Guests guests;
        public class Video implements Serializable  {
            public String id;
            public String guests_id;//主持人id
            public String url;//视频播放地址
            public String title;
            public String views;
            public String cover_url;
        }
        public class Guests implements Serializable  {
            public String name;
            public String avatar_url;//头像
            public String content;//介绍
            public String position;//职位
        }
    }
}
