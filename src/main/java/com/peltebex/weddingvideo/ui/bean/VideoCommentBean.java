/*
 * Holds a comment-list reply: iRet and info strings, plus a data block with a total and a list of
 * comments, each carrying creation time, username, content and score as strings.
 */
package com.peltebex.weddingvideo.ui.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBean implements Serializable {
    public String iRet;
    public String info;
    public Data data;

    public class Data implements Serializable{
        public String total;
        public List<CommentData> list;

        public class CommentData implements Serializable{
            //留言
            public String create_time;
            public String username;
            public String content;
            public String score;
        }
    }
}
