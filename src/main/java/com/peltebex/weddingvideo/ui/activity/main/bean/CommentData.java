/*
 * Serializable record of one comment: author id, name and avatar, a score, the text and the
 * creation time, all kept as strings.
 */
package com.peltebex.weddingvideo.ui.activity.main.bean;

import java.io.Serializable;

public class CommentData implements Serializable{
    public String id;
    public String uid;
    public String username;
    public String avatar;
    public String score;
    public String content;
    public String create_time;
}
