/*
 * Holds every back-end address and app key as constants built once from one base address. That
 * base comes from the system property "weddingvideo.server", with a fallback host, and every URL
 * below is that base plus a fixed path. ApiPaths reuses several of these constants, so both
 * classes name the same endpoints.
 */
package com.peltebex.weddingvideo.manager;

import com.peltebex.weddingvideo.BuildConfig;

/**
 * The back end's addresses and the app's keys. Every URL hangs off one setting, the system
 * property "weddingvideo.server"; the start command and the tests point it at the stand-in server.
 */
public final class AppConfig {

    /**
     * Not a compile-time constant, so it is read once when the class initializes. The property
     * must be set before AppConfig, or ApiPaths, is first used. Changing it later does not change
     * any URL here.
     */
    static final String SERVER = System.getProperty("weddingvideo.server", "http://college-api.example");

    // 0 is the test environment, which shows the test label on the old login screen.
    public static final int environment = BuildConfig.DEBUG ? 0 : 1;
    public static final String UMENG_APP_KEY = "";
    public static final String UMENG_APP_SECRET = "";

    /**
     * Each URL is built by appending a fixed path to SERVER. A new endpoint should follow the same
     * pattern so it moves with the property.
     */
    public static final String ARTICLE_LIST_URL = SERVER + "/article/list";
    public static final String CAMPAIGN_DETAIL = SERVER + "/campaign/detail";
    public static final String CATE_V2_URL = SERVER + "/v2/cate";
    public static final String COMMENT_LIST = SERVER + "/campaign/comment/list";
    public static final String COURSE_LIST_URL = SERVER + "/course/list";
    public static final String UPLOAD_COMMENT = SERVER + "/campaign/comment";
    public static final String URL_MEMBER_INFO = SERVER + "/member/info";
    public static final String URL_TEACHER_DETAIL = SERVER + "/teacher/detail";
    public static final String URL_USER_INFO = SERVER + "/user/info";
    public static final String URL_VIP_END = SERVER + "/vip/end";
    public static final String URL_VIP_INFO = SERVER + "/vip/info";
    public static final String URL_VISIT_DELETE = SERVER + "/visit/delete";
    public static final String URL_VISIT_EVENT_LIST = SERVER + "/visit/event/list";
    public static final String URL_VISIT_VIDEO_LIST = SERVER + "/visit/video/list";

    /**
     * Versioned endpoints carry their version as the first path segment (/v2, /v3), so a versioned
     * and an unversioned path for the same resource can coexist.
     */
    public static final String activityFilterV2Url = SERVER + "/v2/activity/filter";
    public static final String activityInfoUrl = SERVER + "/activity/info";
    public static final String activityListUrl = SERVER + "/activity/list";
    public static final String activityStrategyUrl = SERVER + "/activity/strategy";
    public static final String activityUrl = SERVER + "/activity";
    public static final String albumUrl = SERVER + "/album";
    /**
     * Album detail and album list are the same address, albumUrl. Requests for them differ only in
     * their parameters.
     */
    public static final String albumDetailUrl = albumUrl;
    public static final String albumListUrl = albumUrl;
    public static final String articleUrl = SERVER + "/article";
    public static final String bannerUrl = SERVER + "/banner";
    public static final String campaignUrl = SERVER + "/campaign";
    public static final String collectBatchUrl = SERVER + "/collect/batch";
    public static final String collectV2Url = SERVER + "/v2/collect";
    /**
     * indexUrl below equals this base followed by "/index".
     */
    public static final String collegeV2BaseUrl = SERVER + "/v2/college";
    public static final String commentUrl = SERVER + "/comment";
    public static final String commentV2Url = SERVER + "/v2/comment";
    public static final String courseDetailUrl = SERVER + "/course/detail";
    public static final String courseUrl = SERVER + "/course";
    public static final String dynamicShareUrl = SERVER + "/share/dynamic";
    public static final String indexUrl = SERVER + "/v2/college/index";
    public static final String keywordVideoUrl = SERVER + "/video/keyword";
    public static final String loginUrl = SERVER + "/login";
    public static final String orderStatusUrl = SERVER + "/order/status";
    public static final String payStatementUrl = SERVER + "/pay/statement";
    public static final String payV2Url = SERVER + "/v2/pay";
    public static final String phoneCodeUrl = SERVER + "/phone/code";
    // The file upload host (Qiniu): the back end's own address, host and path without the scheme.
    public static final String qiniuUpHost = SERVER.replaceFirst("^https?://", "") + "/qiniu";
    public static final String regionAllUrl = SERVER + "/region/all";
    public static final String searchHotUrl = SERVER + "/search/hot";
    public static final String searchUrl = SERVER + "/search";
    public static final String shareUrl = SERVER + "/share";
    public static final String signUpUrl = SERVER + "/sign/up";
    public static final String subscribeV3Url = SERVER + "/v3/subscribe";
    public static final String userActivityListV2Url = SERVER + "/v2/user/activity/list";
    public static final String userActivityRecordUrl = SERVER + "/user/activity/record";
    public static final String userActivityStatUrl = SERVER + "/user/activity/stat";
    public static final String userActivityV2Url = SERVER + "/v2/user/activity";
    public static final String userCollectV2Url = SERVER + "/v2/user/collect";
    public static final String userCourseV3Url = SERVER + "/v3/user/course";
    public static final String userFeedbackV2Url = SERVER + "/v2/user/feedback";
    public static final String userFollowUrl = SERVER + "/user/follow";
    public static final String userMemberUrl = SERVER + "/user/member";
    public static final String userOrderV3Url = SERVER + "/v3/user/order";
    public static final String userPasswordUrl = SERVER + "/user/password";
    public static final String userProfileV2Url = SERVER + "/v2/user/profile";
    public static final String userSubscribeUrl = SERVER + "/user/subscribe";
    public static final String userUrl = SERVER + "/user";
    public static final String userV2Url = SERVER + "/v2/user";
    public static final String userViewHistoryUrl = SERVER + "/user/view/history";
    public static final String userViewListUrl = SERVER + "/user/view/list";
    public static final String userViewRecordUrl = SERVER + "/user/view/record";
    public static final String videoCommentUrl = SERVER + "/video/comment";
    public static final String videoHotTagUrl = SERVER + "/video/hot/tag";
    public static final String videoUrl = SERVER + "/video";
}
