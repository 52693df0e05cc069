/*
 * One comment as the server sends it: ids, timestamps, text, author details and like state. Every
 * field, counts included, is a String, so readers must parse any number they need.
 */
package com.peltebex.weddingvideo.college.bean;

import java.io.Serializable;

public class CommentV2Item implements Serializable {
    public String id;
    public String created_at;
    public String record_id;
    public String type;
    public String updated_at;
    public String content;
    public String from_avatar;
    public String from_user_id;
    public String from_username;
    public String friend_time;
    public String is_like;
    public String like_num;
}
