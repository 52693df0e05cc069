/*
 * Adds to BaseHaloBean a data payload holding one page of comments.
 */
package com.peltebex.weddingvideo.video.bean;

import library.base.bean.BaseHaloBean;

public class CommentListBean extends BaseHaloBean {
    public CommentListData data;
}
