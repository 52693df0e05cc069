/*
 * Response wrapper for a comment list, in which data carries a total count as text and a list of
 * CommentData entries.
 */
package com.peltebex.weddingvideo.ui.activity.main.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBean extends BaseHaloBean {
    public Data data;

    public class Data implements Serializable {
        public String total;
        public List<CommentData> list;
    }
}
