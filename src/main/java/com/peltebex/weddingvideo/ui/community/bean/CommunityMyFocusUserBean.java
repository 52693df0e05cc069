/*
 * Holds one page of followed users; each item is a FanListItem under its own type, with the same
 * id, name and avatar.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;


import java.util.List;

/**
 * 一页关注的用户.
 */
public class CommunityMyFocusUserBean extends BaseUmengWsqBean {

    private List<FocusUserItem> results;

    public List<FocusUserItem> getResults() {
        return results;
    }

    /**
     * 一个关注的用户.
     */
    public static class FocusUserItem extends CommunityMyFansListBean.FanListItem {
    }
}
