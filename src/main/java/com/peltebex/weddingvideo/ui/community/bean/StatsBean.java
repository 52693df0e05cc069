/*
 * Holds counters shared by feeds, users and topics. A response fills only the ones that apply, and
 * the rest keep Java's default of 0.
 */
package com.peltebex.weddingvideo.ui.community.bean;

import java.io.Serializable;

/**
 * 统计: likes and comments of a feed, fans, followings and feeds of a user or topic.
 */
public class StatsBean implements Serializable {

    private int liked;
    private int comments;
    private int fans;
    private int followings;
    private int feeds;

    public int getLiked() {
        return liked;
    }

    /**
     * Setters let a screen adjust counts in place after a like or comment, for example liked from
     * 5 to 6, without reloading.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    /**
     * Unlike the other counters, followings has no setter, so it cannot be adjusted in place.
     */
    public int getFollowings() {
        return followings;
    }

    public int getFeeds() {
        return feeds;
    }

    public void setFeeds(int feeds) {
        this.feeds = feeds;
    }
}
