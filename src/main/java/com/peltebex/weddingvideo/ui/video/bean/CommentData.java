/*
 * Holds one video comment as parsed from a reply: author, text, score and praise fields.
 * parent_reply is a nested VideoReplyInfo with the same kind of fields, minus avatar and praise.
 */
package com.peltebex.weddingvideo.ui.video.bean;

import java.io.Serializable;

public class CommentData implements Serializable {

    public String id;
    public String comment_id;
    public String uid;
    public String vid;
    public String content;
    public String position;
    public String remark;
    public String avatar;
    public String username;
    public String status_praise;
    public String create_time;
    /**
     * VideoReplyInfo is an inner, non-static class, so each instance belongs to an enclosing
     * CommentData.
     */
    public VideoReplyInfo parent_reply;
    public String score;
    public String count_praise;


    public class VideoReplyInfo implements Serializable {
        public String id;
        public String comment_id;
        public String uid;
        public String vid;
        public String content;
        public String position;
        public String remark;
        public String username;
        public String create_time;
        public String score;
    }

}
