/*
 * Holds one page of feeds plus the total count over all pages; each element is a full
 * CommunityTopicFeedBean.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

/**
 * 一页帖子, with the total count.
 */
public class CommunityTopicFeedListBean extends BaseUmengWsqBean {

    private List<CommunityTopicFeedBean> results;

    private int total;

    public int getTotal() {
        return total;
    }

    public List<CommunityTopicFeedBean> getResults() {
        return results;
    }
}
