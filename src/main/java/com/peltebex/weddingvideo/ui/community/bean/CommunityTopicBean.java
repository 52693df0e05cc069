/*
 * Holds one topic with its avatar, cover images, stats and the current user's follow state. The
 * same type parses a topic list entry and the reply to a follow change.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.List;

/**
 * 话题 with whether the user follows it; also the reply of following / unfollowing a topic.
 */
public class CommunityTopicBean extends BaseUmengWsqBean {

    private String id;
    private String name;
    private ImageUrlsBean icon_url;
    private List<ImageUrlsBean> image_urls;
    /**
     * The shared StatsBean, not the nested one in CommunityRecommendUsersBean.
     */
    private StatsBean stats;
    private boolean has_followed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ImageUrlsBean getIcon_url() {
        return icon_url;
    }

    public List<ImageUrlsBean> getImage_urls() {
        return image_urls;
    }

    public StatsBean getStats() {
        return stats;
    }

    public boolean isHas_followed() {
        return has_followed;
    }

    /**
     * The only setter, so the follow state can be changed in place after a follow or unfollow.
     */
    public void setHas_followed(boolean has_followed) {
        this.has_followed = has_followed;
    }
}
