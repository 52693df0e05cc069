/*
 * Holds one page of followers. Each FanListItem carries an id, a name and avatar urls, and is the
 * base that the followed-user and recommended-user items extend.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页粉丝.
 */
public class CommunityMyFansListBean extends BaseUmengWsqBean {

    /**
     * No setter exists, so the page is only read.
     */
    private List<FanListItem> results;

    public List<FanListItem> getResults() {
        return results;
    }

    /**
     * 一个粉丝.
     */
    public static class FanListItem implements Serializable {

        private String id;
        private String name;
        /**
         * Avatar in the same ImageUrlsBean form that CreatorBean and the topics use.
         */
        private ImageUrlsBean icon_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ImageUrlsBean getIcon_url() {
            return icon_url;
        }
    }
}
