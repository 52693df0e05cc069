/*
 * Holds recommended users. Each ResultsBean adds to the follower fields whether the current user
 * follows them and a nested pair of fan and feed counts, which RecommendUsersAdapter shows.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;


import java.io.Serializable;
import java.util.List;

/**
 * 推荐用户.
 */
public class CommunityRecommendUsersBean extends BaseUmengWsqBean {

    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    /**
     * 一个推荐用户.
     */
    public static class ResultsBean extends CommunityMyFansListBean.FanListItem {

        /**
         * Drives the 已关注 mark in RecommendUsersAdapter.
         */
        private boolean has_followed;
        /**
         * May be null, which RecommendUsersAdapter checks; this nested StatsBean holds only fans
         * and feeds, unlike the shared StatsBean.
         */
        private StatsBean stats;

        public boolean isHas_followed() {
            return has_followed;
        }

        public StatsBean getStats() {
            return stats;
        }

        /**
         * 用户的粉丝和帖子数.
         */
        public static class StatsBean implements Serializable {

            private int fans;
            private int feeds;

            public int getFans() {
                return fans;
            }

            public int getFeeds() {
                return feeds;
            }
        }
    }
}
