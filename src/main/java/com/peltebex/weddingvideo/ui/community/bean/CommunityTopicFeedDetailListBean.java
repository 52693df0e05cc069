/*
 * Wraps a feed's detail reply, where the feed arrives as the single element of results, so readers
 * take element 0.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

/**
 * 帖子详情: the feed is the one result.
 */
public class CommunityTopicFeedDetailListBean extends BaseUmengWsqBean {

    private List<CommunityTopicFeedBean> results;

    public List<CommunityTopicFeedBean> getResults() {
        return results;
    }
}
