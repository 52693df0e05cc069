/*
 * Holds one page of comments plus a total count, which covers all pages and so can exceed this
 * page's size.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

/**
 * 一页评论, with the total count.
 */
public class CommunityTopicCommentFeedListBean extends BaseUmengWsqBean {

    private List<CommunityTopicCommentFeedBean> results;

    private int total;

    public int getTotal() {
        return total;
    }

    public List<CommunityTopicCommentFeedBean> getResults() {
        return results;
    }
}
