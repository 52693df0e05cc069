/*
 * Describes one guest on a live item, with headline, avatar, position and title, plus a nested
 * list of that guest's videos, each with an id, cover and video URL.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import java.io.Serializable;
import java.util.List;

public class LiveDescData implements Serializable {
    public String headline;
    public String avatar_url;
    public String position;
    public String title;
    public String live_id;
    public String guest_id;
    public List<LiveDescVideoData> video;

    public class LiveDescVideoData implements Serializable {
        public String video_id;
        public String cover_url;
        public String video_url;
    }
}
