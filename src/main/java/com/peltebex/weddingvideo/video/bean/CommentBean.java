/*
 * Serializable record of one comment: sender and recipient ids, names, avatars and texts, a
 * parent_id, a time string and two like fields.
 */
package com.peltebex.weddingvideo.video.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
    public String id;
    public String from_user_id;
    public String from_username;
    public String from_avatar;
    public String content;
    public String friend_time;
    public String to_user_id;
    public String to_username;
    public String to_avatar;
    public String to_content;
    public String parent_id;
    public int is_like;
    public int like_num;
}
