/*
 * Response wrapper for one video's detail. Its data pairs a Video record with a Guests record. The
 * Video record holds playback and share URLs, title, cover, view count, guest id and a favorite
 * flag. The Guests record holds the speaker's name, description, avatar and position. Every field
 * is a string, so counts and flags need parsing by whoever reads them.
 */
package com.peltebex.weddingvideo.ui.activity.main.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class VideoDetailBean extends BaseHaloBean {
    public VideoData data;

    /**
     * This nested VideoData is a different type from the VideoData bound by VideoListAdapter.
     */
    public class VideoData implements Serializable {
        public Video video;
        public Guests guests;

        public class Video implements Serializable{
            public String id;
            public String share_url;

            public String url;
            public String title;
            public String cover_url;
            public String views;
            public String guests_id;
            public String is_favorite;
        }
        public class Guests implements Serializable{
            public String name;
            public String content;
            public String avatar_url;
            public String position;

        }
    }
}
