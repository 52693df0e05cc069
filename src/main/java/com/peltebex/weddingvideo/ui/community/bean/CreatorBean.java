/*
 * Holds the author of a feed or comment, also used for the user a comment replies to: id, display
 * name and avatar urls.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.io.Serializable;

/**
 * 发帖 / 评论的用户.
 */
public class CreatorBean implements Serializable {

    private String id;
    private String name;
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
