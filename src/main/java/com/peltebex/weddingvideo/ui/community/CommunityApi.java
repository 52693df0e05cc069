package com.peltebex.weddingvideo.ui.community;

import cn.ConfigData;

/**
 * 社区接口地址 of the second version, on the weddingvideo.server setting (ConfigData.SERVER).
 */
public final class CommunityApi {

    private static final String COMMUNITY = ConfigData.SERVER + "/api/community/";

    /** 社区登录: encrypted_data. */
    public static final String COMMUNITY_LOGIN = COMMUNITY + "login";

    /** 我的评论 / 删除评论: comment_id; both carry a query part. */
    public static final String USER_COMMENTS = COMMUNITY + "userComments?";

    public static final String DELETE_COMMENT = COMMUNITY + "deleteComment?";

    // The rest each carry a query part too, as their callers append "&access_token=".

    /** 分类下的话题: category_id, count, page (GET). */
    public static final String CATEGORY_TOPICS_URL = COMMUNITY + "categoryTopics?";

    /** 话题下的帖子: topic_id, count, page, order (GET). */
    public static final String TOPIC_FEEDS_URL = COMMUNITY + "topicFeeds?";

    /** 置顶帖子 (GET). */
    public static final String TOP_FEED_URL = COMMUNITY + "topFeeds?";

    /** 帖子详情: feed_id. */
    public static final String FEED_DETAIL_URL = COMMUNITY + "feedDetail?";

    /** 帖子评论: feed_id, count, page. */
    public static final String FEED_COMMENT_LIST_URL = COMMUNITY + "feedComments?";

    /** 只看楼主: feed_id, comment_uid, order, count, page. */
    public static final String FEED_USER_COMMENT_LIST_URL = COMMUNITY + "feedUserComments?";

    /** 发表评论: reply_id, feed_id, content. */
    public static final String COMMIT_COMMENT_URL = COMMUNITY + "commitComment?";

    /** 举报: feed_id / comment_id / target_uid, sp_type. */
    public static final String REPORT_FEED_URL = COMMUNITY + "reportFeed?";

    public static final String REPORT_COMMENT_URL = COMMUNITY + "reportComment?";

    public static final String REPORT_USER_URL = COMMUNITY + "reportUser?";

    /** 点赞 (POST) / 取消点赞 (DELETE): feed_id / comment_id. */
    public static final String FEED_LIKE_URL = COMMUNITY + "feedLike?";

    public static final String COMMENT_LIKE_URL = COMMUNITY + "commentLike?";

    /** 关注 / 取消关注: feed_id, topic_id, target_uid. */
    public static final String FEED_CARE_URL = COMMUNITY + "feedCare?";

    public static final String CANCEL_FEED_CARE_URL = COMMUNITY + "cancelFeedCare?";

    public static final String TOPIC_CARE_URL = COMMUNITY + "topicCare?";

    public static final String CANCEL_TOPIC_CARE_URL = COMMUNITY + "cancelTopicCare?";

    public static final String USER_CARE_URL = COMMUNITY + "userCare?";

    public static final String CANCEL_USER_CARE_URL = COMMUNITY + "cancelUserCare?";

    /** 关注的用户 / 粉丝: uid, count, page. */
    public static final String FOLLOWING_USER_LIST_URL = COMMUNITY + "followings?";

    public static final String FANS_LIST_URL = COMMUNITY + "fans?";

    /** 推荐用户 (GET). */
    public static final String RECOMMEND_USERS_URL = COMMUNITY + "recommendUsers?";

    /** 用户信息 / 用户的帖子: uid (GET). */
    public static final String USER_INFO_URL = COMMUNITY + "userInfo?";

    public static final String USER_FEED_URL = COMMUNITY + "userFeeds?";

    /** 发帖: content, title, topic_ids, image_urls, location, lat, lng. */
    public static final String UPDATE_FEED_URL = COMMUNITY + "updateFeed?";

    /** 图片上传的 token (POST), then the image itself under that token. */
    public static final String IMAGE_TOKEN_URL = COMMUNITY + "image_token";

    public static final String IMAGE_UPLOAD_URL = COMMUNITY + "image_upload";

    private CommunityApi() {
    }
}
