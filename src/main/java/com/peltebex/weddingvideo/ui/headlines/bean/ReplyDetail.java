/*
 * One reply entry with every field a public String read directly; HeadLineCommentsDetail holds a
 * list of these as parent_reply.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;

public class ReplyDetail implements Serializable {
    public String id;
    public String parent_id;
    public String remark_id;
    public String uid;
    public String type;
    public String status;
    public String headimg;
    public String username;
    public String content;
    public String create_time;
    public String update_time;
    public String wsq_id;
}
