/*
 * Video list payload: a total count, the returned VideoListItem rows, and a User whose is_vip is
 * an int while its other fields are strings.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;
import java.util.List;

public class VideoListData implements Serializable {


    public int total;
    public List<VideoListItem> list;
    public User user;

    public static class User implements Serializable {


        public String id;
        public String username;
        public String phone;
        public String avatar;
        public int is_vip;
    }
}
