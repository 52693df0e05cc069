/*
 * Holds a topic as embedded in a feed: id, name, avatar, cover images and stats, without the
 * follow state CommunityTopicBean carries. It is Serializable, like the beans it nests, so it can
 * be put in an Intent or Bundle.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题: name, avatar, cover images and its fans and feeds.
 */
public class TopicBean implements Serializable {

    private String id;
    private String name;
    private ImageUrlsBean icon_url;
    private List<ImageUrlsBean> image_urls;
    private StatsBean stats;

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
}
