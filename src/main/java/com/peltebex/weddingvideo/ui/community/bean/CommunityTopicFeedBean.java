/*
 * Holds one feed post with its title, body, author, images, place, stats, like state and the
 * topics it belongs to. The body is in rich_text when media_type is 1 and in content otherwise, so
 * readers branch on getMedia_type before choosing which to show.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

import com.peltebex.weddingvideo.baserooter.webview.bean.LocationBean;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.List;

/**
 * 帖子 with the topics it is in; also the reply of publishing one. media_type 1 is rich text (rich_text), else content.
 */
public class CommunityTopicFeedBean extends BaseUmengWsqBean {

    private String id;
    private String title;
    private String content;
    private String rich_text;
    /**
     * For example 1 selects rich_text; 0 or any other value selects content.
     */
    private int media_type;
    private CreatorBean creator;
    private List<ImageUrlsBean> image_urls;
    private LocationBean location;
    private StatsBean stats;
    /**
     * Has a setter, so the like state can be flipped in place; the like count lives apart in
     * stats.
     */
    private boolean liked;
    /**
     * Uses TopicBean, not CommunityTopicBean, so these topics carry no follow state.
     */
    private List<TopicBean> topics;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRich_text() {
        return rich_text;
    }

    public int getMedia_type() {
        return media_type;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public List<ImageUrlsBean> getImage_urls() {
        return image_urls;
    }

    public LocationBean getLocation() {
        return location;
    }

    public StatsBean getStats() {
        return stats;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public List<TopicBean> getTopics() {
        return topics;
    }
}
