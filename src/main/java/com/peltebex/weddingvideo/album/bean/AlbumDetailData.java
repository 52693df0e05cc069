/*
 * Serializable album detail payload with counts kept as strings, the album, an int follow flag and
 * guests.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;
import java.util.List;

public class AlbumDetailData implements Serializable {


    public String video_views;
    public String video_num;
    public AlbumItem album;
    public int is_follow;
    public List<GuestItem> guest;
}
