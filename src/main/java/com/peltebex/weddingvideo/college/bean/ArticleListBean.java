/*
 * Response wrapper whose data field holds one page of articles for a list.
 */
package com.peltebex.weddingvideo.college.bean;

import library.base.bean.BaseHaloBean;

/**
 * 文档列表
 */
public class ArticleListBean extends BaseHaloBean {
    public ArticleListData data;
}
