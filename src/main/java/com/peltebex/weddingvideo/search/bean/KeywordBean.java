/*
 * Keyword search response: data groups the matched videos, albums and guests, each list paired
 * with an int count field, on top of the BaseHaloBean reply fields.
 */
package com.peltebex.weddingvideo.search.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class KeywordBean extends BaseHaloBean {

    public KeywordDataBean data;

    /**
     * Inner, non-static class, so each instance is tied to an enclosing KeywordBean instance.
     */
    public class KeywordDataBean implements Serializable{

        public int video_count;
        public ArrayList<VideoBean> video;
        public int album_count;
        public ArrayList<AlbumBean> album;
        public int guest_count;
        public ArrayList<Guest> guest;
    }
}
