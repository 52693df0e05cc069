/*
 * Collects the endpoint addresses of the headline screens, each built by appending an action name
 * to one prefix under ConfigData.SERVER. All are fixed when the class loads, so a later change to
 * the server setting is not picked up.
 */
package com.peltebex.weddingvideo.ui.headlines;

import cn.ConfigData;

/**
 * 头条接口地址 of the second version's screens, on the weddingvideo.server setting (ConfigData.SERVER).
 */
public final class HeadlineUrls {

    /**
     * Shared prefix; each constant is this prefix plus its action, for example list for the
     * headline list.
     */
    private static final String NEWS = ConfigData.SERVER + "/api/news/";

    /** 头条列表. */
    public static final String LIST = NEWS + "list";

    /** 头条详情: id. */
    public static final String DETAIL = NEWS + "detail";

    /** 头条评论列表: id, page. */
    public static final String COMMENT_LIST = NEWS + "comments";

    /**
     * Collect and cancel-collect form a pair for one headline, as do praise and cancel-praise
     * below.
     */
    public static final String COLLECT = NEWS + "collect";

    public static final String CANCEL_COLLECT = NEWS + "cancelCollect";

    /** 我收藏的头条. */
    public static final String COLLECT_LIST = NEWS + "collections";

    public static final String PRAISE = NEWS + "praise";

    public static final String CANCEL_PRAISE = NEWS + "cancelPraise";

    /** 发表评论. */
    public static final String COMMENT_SUBMIT = NEWS + "commitComment";

    /** 举报评论. */
    public static final String COMMENT_REPORT = NEWS + "reportComment";

    /** 回复评论. */
    public static final String COMMENT_REPLY = NEWS + "replyComment";

    /** 评论的点赞列表. */
    public static final String COMMENT_PRAISE_LIST = NEWS + "commentPraiseList";

    /**
     * Praise and cancel-praise of a single comment, apart from the headline praise above.
     */
    public static final String COMMENT_PRAISE_URL = NEWS + "praiseComment";

    public static final String CANCEL_COMMENT_PRAISE_URL = NEWS + "cancelPraiseComment";

    /** 发布活动. */
    public static final String RELEASE_ACTIVITY_URL = NEWS + "releaseActivity";

    /** 用户资料: uid. */
    public static final String USER_INFO_URL = NEWS + "userInfo";

    /**
     * Private, since the class only holds constants.
     */
    private HeadlineUrls() {
    }
}
