/*
 * Holds a topic's pinned feeds as full feed objects, of which TopFeedAdapter shows only the
 * titles.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

/**
 * 置顶帖子.
 */
public class CommunityTopicTopFeedListBean extends BaseUmengWsqBean {

    private List<CommunityTopicFeedBean> results;

    public List<CommunityTopicFeedBean> getResults() {
        return results;
    }
}
