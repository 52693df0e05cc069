/*
 * Holds a comment-list response: a data block with a URL string, a total kept as a string, and a
 * list of LiveCommentData entries.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论数据
 */
public class LiveCommentBean extends BaseHaloBean {

    public LiveCommentListData data;

    public class LiveCommentListData implements Serializable {
        public String live_url;
        public String total;
        public List<LiveCommentData> list;
    }

}
