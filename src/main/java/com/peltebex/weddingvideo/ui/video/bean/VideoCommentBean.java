/*
 * Comment-list reply: data carries a list of CommentData items and total, which is kept as a
 * string.
 */
package com.peltebex.weddingvideo.ui.video.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentBean extends BaseHaloBean {
    public Data data;

    public class Data implements Serializable {
        public List<CommentData> list;
        public String total;
    }
}
