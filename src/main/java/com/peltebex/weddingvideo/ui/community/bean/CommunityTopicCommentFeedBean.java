/*
 * Holds one comment on a feed: its id, the feed it belongs to, its text, its author and, for a
 * reply, the user it answers.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import cn.peltebex.library.base.bean.BaseUmengWsqBean;

/**
 * 帖子的评论; also the reply of commenting. reply_user is the user replied to, if any.
 */
public class CommunityTopicCommentFeedBean extends BaseUmengWsqBean {

    private String id;
    private String feed_id;
    private String content;
    private CreatorBean creator;
    /**
     * Null when the comment answers no one, so readers must check it.
     */
    private CreatorBean reply_user;
    private boolean liked;

    public String getId() {
        return id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getContent() {
        return content;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public CreatorBean getReply_user() {
        return reply_user;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
