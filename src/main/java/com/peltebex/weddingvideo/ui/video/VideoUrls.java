package com.peltebex.weddingvideo.ui.video;

import cn.ConfigData;

/**
 * 视频接口地址 of the second version's screens, on the weddingvideo.server setting (ConfigData.SERVER).
 */
public final class VideoUrls {

    private static final String VIDEO = ConfigData.SERVER + "/api/video/";

    /** 视频列表: cate, page. */
    public static final String URL_VIDEO_LIST = VIDEO + "list";

    /** 搜索: keyword, page. */
    public static final String SEARCH_VIDEO_URL = VIDEO + "search";

    /** 热门搜索词. */
    public static final String HOT_TIPS_URL = VIDEO + "hotTips";

    /** 换一批热门词. */
    public static final String batchHotTipsUrl = VIDEO + "batchHotTips";

    /** 视频详情: id. */
    public static final String videoDetailUrl = VIDEO + "detail";

    /** 视频评论列表: vid, page. */
    public static final String VIDEO_COMMENT_URL = VIDEO + "comments";

    /** 推荐视频: vid. */
    public static final String recommendListUrl = VIDEO + "recommend";

    /** 发表评论. */
    public static final String URL_COMMIT_COMMENT = VIDEO + "commitComment";

    /** 回复评论. */
    public static final String COMMENT_REPLY = VIDEO + "replyComment";

    /** 评论点赞 / 取消. */
    public static final String COMMENT_PRAISE_URL = VIDEO + "praiseComment";

    public static final String CANCEL_COMMENT_PRAISE_URL = VIDEO + "cancelPraiseComment";

    /** 观看验证码 (send / check). */
    public static final String yzmCodeUrl = VIDEO + "yzmCode";

    public static final String yzmCheckUrl = VIDEO + "yzmCheck";

    /** 添加一条播放记录. */
    public static final String addPlayRecordUrl = VIDEO + "addPlayRecord";

    /** 提交本地播放记录: record (JSON array). */
    public static final String ADD_VIDEO_RECORD = VIDEO + "records";

    /** 会员套餐. */
    public static final String MEMBER_INFO = VIDEO + "memberInfo";

    /** 用户会员资格. */
    public static final String USER_MEMBER_INFO = VIDEO + "userMemberInfo";

    /** 我的视频评论 / 删除: id (comma separated). */
    public static final String MY_COMMENT_LIST = VIDEO + "myComments";

    public static final String DELETE_COMMENT = VIDEO + "deleteComments";

    /** 我的视频收藏 / 删除: id (comma separated). */
    public static final String MY_COLLECTION_LIST = VIDEO + "collections";

    public static final String DELETE_COLLECTION = VIDEO + "deleteCollections";

    private VideoUrls() {
    }
}
