/*
 * Serializable record for one reply message, with the message it answers held in parent. selected
 * is a local flag for multi-select delete and starts as false.
 */
package com.peltebex.weddingvideo.ui.userinfo.message.bean;

import java.io.Serializable;

public class MyReplyListDatas implements Serializable {
    public String status;
    public String update_time;
    public String uid;
    public ParentDatas parent;

    /**
     * A non-static inner class, so each ParentDatas instance belongs to an enclosing
     * MyReplyListDatas.
     */
    public class ParentDatas implements Serializable{
        public String status;
        public String update_time;
        public String create_time;
        public String content;
        public String type;
        public String uid;
        public String parent_id;
        public String remark_id;
        public String headimg;
        public String username;
        public String id;
    }

    public String create_time;
    public String content;
    public String type;
    public String parent_id;
    public String remark_id;
    public String headimg;
    public String username;
    public String id;
    //多选删除
    public boolean selected = false;

}
