package cn;

/**
 * Addresses of the older versions' back end. All of them hang off one setting, the system
 * property weddingvideo.server (the same one the main version reads), so that a run or a test can
 * point them at a local server.
 */
public final class ConfigData {

    /** Base address of the back end. */
    public static final String SERVER = System.getProperty("weddingvideo.server", "http://college-api.example");

    /** Video interface; callers append the method name, e.g. rootUrl + "commentList". */
    public static final String rootUrl = SERVER + "/v1/video/";

    /** Account interface; callers append "?version=..&module=..". */
    public static final String groupUrl = SERVER + "/v1/group";

    public static final String loginUrl = SERVER + "/v1/user/login";

    public static final String registerUrl = SERVER + "/v1/user/register";

    /** Sends the sms code. */
    public static final String passwordUrl = SERVER + "/v1/user/sms";

    public static final String LoginUrl = rootUrl + "login";

    public static final String RegistUrl = rootUrl + "register";

    public static final String RegistYzmUrl = rootUrl + "registerCode";

    public static final String ForgetPasswordYzmUrl = rootUrl + "forgetPasswordCode";

    public static final String ForgetSubmmitNewPasswordUrl = rootUrl + "resetPassword";

    public static final String ChangePasswordUrl = rootUrl + "changePassword";

    public static final String CollectVideoUrl = rootUrl + "collect";

    public static final String DeleteMyCollectionUrl = rootUrl + "deleteCollection";

    public static final String MyCollectionUrl = rootUrl + "collectionList";

    public static final String CommitVideoCommentUrl = rootUrl + "commitComment";

    public static final String DeleteCommentUrl = rootUrl + "deleteComment";

    public static final String MyCommentListUrl = rootUrl + "myCommentList";

    public static final String HotTipsUrl = rootUrl + "hotTips";

    public static final String SearchVideoUrl = rootUrl + "search";

    public static final String RecommendVideoListUrl = rootUrl + "recommendList";

    public static final String SendAdviceUrl = rootUrl + "feedback";

    public static final String VideoListUrl = rootUrl + "videoList";

    public static final String VideoNumberUrl = rootUrl + "videoNumber";

    public static final String VideoListRankUrl = rootUrl + "getListByRank";

    public static final String VideoListTopicUrl = rootUrl + "getListByTopic";

    public static final String VideoListTypeUrl = rootUrl + "getListByType";

    public static final String VideoListType2Url = rootUrl + "getListByType2";

    private ConfigData() {
    }
}
