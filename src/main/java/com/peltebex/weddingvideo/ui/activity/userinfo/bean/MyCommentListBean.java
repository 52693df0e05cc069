package com.peltebex.weddingvideo.ui.activity.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的评论
 */

public class MyCommentListBean extends BaseHaloBean {
    public List<CommentData> data;

    /**
     * A non-static inner class, so serializing a CommentData also writes its enclosing
     * MyCommentListBean.
     */
    public class CommentData implements Serializable {
        public String comment_id;
        /**
         * Parsed as a float for the rating bar, so it must hold a number.
         */
        public String comment_score;
        /**
         * Seconds since the epoch as a string. The adapter multiplies it by 1000 before
         * formatting.
         */
        public String comment_time;
        public String comment_content;

        public String video_id;
        public String video_title;
        public String guests_id;
        public String guests_title;
        public String guests_position;
        public String guests_avatar;

        public String video_views;
        public String video_cover;
        public boolean selected = false;
    }
}

            /*
comment_id	评论ID
comment_score	评论分数
comment_time	评论时间
comment_content	评论内容

video_id	视频ID
video_title	视频标题
guests_id	嘉宾ID
guests_title	嘉宾昵称
guests_position	嘉宾职位
guests_avatar	嘉宾头像

video_views	播放数
video_cover	视频封面
selected	选中状态
            * */
