/*
 * Serializable data holder for one album in search results: id, free flag, title, subtitle, cover,
 * counts and view totals as strings, an int follow flag, and the album's videos.
 */
package com.peltebex.weddingvideo.search.bean;

import com.peltebex.weddingvideo.homepage.bean.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumBean implements Serializable {
    public String id;
    public String is_free;
    public String title;
    public String subtitle;
    public String cover;
    public String video_count;
    public String total_views;
    public int is_follow;
    public ArrayList<VideoBean> video;
}
