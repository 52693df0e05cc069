/*
 * Holds a parsed reply whose data field wraps a list of HeadLineCommentsDetail entries, reached as
 * data.comment.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class HeadlineCommentListBean extends BaseHaloBean {
    public CommentListBean data;

    public class CommentListBean implements Serializable {
        public List<HeadLineCommentsDetail> comment;
    }
}
