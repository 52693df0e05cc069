/*
 * Response wrapper whose data field holds the article category data.
 */
package com.peltebex.weddingvideo.article.bean;

import library.base.bean.BaseHaloBean;

/**
 * 文章分类结果数据
 **/
public class CateListBean extends BaseHaloBean {
    public CateListData data;
}
