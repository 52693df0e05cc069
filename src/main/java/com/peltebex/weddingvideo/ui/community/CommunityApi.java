package com.peltebex.weddingvideo.ui.community;

import cn.ConfigData;

/**
 * 社区接口地址 of the second version, on the weddingvideo.server setting (ConfigData.SERVER).
 * FEED_COMMENT carries a query part, as its caller appends "&access_token=".
 */
public final class CommunityApi {

    private static final String COMMUNITY = ConfigData.SERVER + "/api/community/";

    /** 社区登录: encrypted_data. */
    public static final String COMMUNITY_LOGIN = COMMUNITY + "login";

    /** 动态评论: feed_id, content. */
    public static final String FEED_COMMENT = COMMUNITY + "feedComment?";

    /** 我的评论 / 删除评论: comment_id; both carry a query part. */
    public static final String USER_COMMENTS = COMMUNITY + "userComments?";

    public static final String DELETE_COMMENT = COMMUNITY + "deleteComment?";

    private CommunityApi() {
    }
}
