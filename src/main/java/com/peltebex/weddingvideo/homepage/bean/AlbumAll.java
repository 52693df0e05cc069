/*
 * One album entry of an album listing; its view and video counts are kept as strings, not numbers.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumAll implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String video_title;
    public String guest_name;
    public String video_views;
    public List<String> avatar_list;
    public String video_count;
}
