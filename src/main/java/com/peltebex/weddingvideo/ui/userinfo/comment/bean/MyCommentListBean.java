/*
 * Maps a comment-list response onto BaseHaloBean. data holds a total and a list of entries whose
 * response fields are all public strings, plus a local selected flag starting false. The nested
 * classes are inner, not static, so each instance is tied to an enclosing instance.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class MyCommentListBean extends BaseHaloBean {

    public CommentData data;

    public class CommentData implements Serializable {

        /**
         * A String, not a number, so parse it before doing arithmetic.
         */
        public String total;

        public List<CommentInfoBean> list;

        public class CommentInfoBean implements Serializable{
            public String video_cover;
            public String video_id;
            public String video_title;
            public String video_views;
            public String comment_content;
            public String comment_id;
            public String comment_score;
            public String comment_time;
            public String guests_avatar;
            public String guests_id;
            public String guests_position;
            public String guests_title;
            //用于标记选中状态
            public boolean selected = false;
        }
    }
}
