/*
 * Holds one page of topics, each a CommunityTopicBean with its own follow state.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import java.util.List;

/**
 * 一页话题.
 */
public class CommunityTopicListBean extends BaseUmengWsqBean {

    private List<CommunityTopicBean> results;

    public List<CommunityTopicBean> getResults() {
        return results;
    }
}
