/*
 * Response wrapper whose data field holds one page of comments.
 */
package com.peltebex.weddingvideo.college.bean;

import library.base.bean.BaseHaloBean;

/**
 * 评论列表
 */
public class CommentV2Bean extends BaseHaloBean {
    public CommentV2Data data;
}
