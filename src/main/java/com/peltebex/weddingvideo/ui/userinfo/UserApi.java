package com.peltebex.weddingvideo.ui.userinfo;

import cn.ConfigData;

/**
 * 用户接口地址 of the second version's screens, on the weddingvideo.server setting (ConfigData.SERVER).
 */
public final class UserApi {

    private static final String USER = ConfigData.SERVER + "/api/user/";

    /** 密码登录: phone, password. */
    public static final String LOGIN = USER + "login";

    /** 注册验证码: phone. */
    public static final String URL_SEND_YZM = USER + "registerCode";

    /** 注册: phone, verify_code, password. */
    public static final String URL_REGIST = USER + "register";

    /** 忘记密码验证码: phone. */
    public static final String URL_SEND_VERIFY_CODE = USER + "forgetPasswordCode";

    /** 忘记密码提交. */
    public static final String URL_RESET_PASSWORD = USER + "resetPassword";

    /** 修改密码. */
    public static final String CHANGE_PASSWORD = USER + "changePassword";

    /** 消息列表. */
    public static final String MESSAGE_LIST = USER + "messages";

    /** 登录状态推送统计: is_login. */
    public static final String LOGIN_NOTIFICATION = USER + "loginNotification";

    /** 个人资料. */
    public static final String GET_PERSONAL_INFO = USER + "personalInfo";

    /** 修改个人资料. */
    public static final String RELEASE_PERSONAL_INFO = USER + "releasePersonalInfo";

    /** 个人主页资料: uid. */
    public static final String PERSONAL_INFO_URL = USER + "homeInfo";

    /** 意见反馈. */
    public static final String FEEDBACK_URL = USER + "feedback";

    /** 开通会员. */
    public static final String OPEN_MEMBER = USER + "openMember";

    /** 单个视频下单. */
    public static final String PAY_ORDER_URL = USER + "payOrder";

    /** 视频购买记录. */
    public static final String VIDEO_BUY_RECORD_URL = USER + "buyRecords";

    /** 播放记录. */
    public static final String playHistoryUrl = USER + "playHistory";

    /** 回复我的 / @我的 消息. */
    public static final String MY_REPLY_LIST = USER + "myReplies";

    public static final String MY_MENTION_LIST = USER + "myMentions";

    /** 删除消息: ids. */
    public static final String DELETE_MESSAGE = USER + "deleteMessages";

    private UserApi() {
    }
}
