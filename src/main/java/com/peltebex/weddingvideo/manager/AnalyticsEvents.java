/*
 * Builds and sends analytics reports through the com.tencent.stat StatService SDK. One call binds
 * the logged-in phone number as an account, one uploads profile fields as custom properties, and
 * the rest each send one named custom key-value event. Each event method makes a fresh Properties
 * and fills it through setIfNotEmpty, so null or empty arguments are left out. It then passes that
 * Properties, with a public static event-id string, to one of the SDK's KV tracking calls. Timed
 * events come in begin/end pairs that share one event id and build the same keys from the same
 * arguments. Several events reuse one id and tell their call sites apart with a fixed "from"
 * property; the only shared state is the static event-id fields.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.usercenter.bean.UserData;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly without an instance. The event-id
 * fields are public and not final, so each tracking method sends whatever value its field holds at
 * the moment of the call.
 */
public class AnalyticsEvents {
    /**
     * 上报用户账号
     */
    public static void reportLoginAccount(Context context, UserLoginBean userLoginBean) {
        // Reads the phone through data.user.phone with no null checks, so a null bean, data or
        // user throws NullPointerException before anything is sent. Otherwise the phone string
        // becomes the account id under the PHONE_NO account type.
        StatMultiAccount multiAccount = new StatMultiAccount(StatMultiAccount.AccountType.PHONE_NO, userLoginBean.data.user.phone);
        // Integer division turns the millisecond clock into whole seconds, dropping the remainder:
        // 1,700,000,123,456 ms gives 1,700,000,123 s.
        long current = System.currentTimeMillis() / 1000L;
        multiAccount.setLastTimeSec(current);
        // Expiry is one day after the last-login second. 24 * 3600 is the int 86,400, widened to
        // long in the addition, so 1,700,000,123 gives 1,700,086,523.
        multiAccount.setExpireTimeSec(current + 24 * 3600);

        // The account object is handed to the SDK only after both time fields are set, so the
        // report carries the last-login and expiry values computed above.
        StatService.reportMultiAccount(context, multiAccount);
    }


    /**
     * 上报用户属性
     */
    public static void reportUserProperties(Context context, UserData userData) {
        // The JSONObject is created before the null check, so a null userData still produces a
        // report, only with no keys in it.
        JSONObject properties = new JSONObject();
        if (null != userData) {
            try {
                // Keys are written in a fixed order inside one try. If a put throws, the keys
                // already written stay in the object and are still reported, because the catch
                // does not return.
                properties.put("id", userData.id);
                // With Android's org.json, put with a null value removes the key instead of
                // storing JSON null. A missing username, phone or avatar therefore leaves that key
                // out of the object.
                properties.put("username", userData.username);
                properties.put("phone", userData.phone);
                properties.put("avatar", userData.avatar);
                properties.put("is_vip", userData.is_vip);
            } catch (JSONException e) {
                // The exception is only printed. Control falls through to the report call, so a
                // partly filled object is sent.
                e.printStackTrace();
            }
        }
        // Runs on every path, including null userData and a caught exception, so the SDK gets a
        // property object on each call, possibly empty.
        StatService.reportCustomProperty(context, properties);
    }


    /**
     * Helper shared by every event method below. TextUtils.isEmpty is true for null and for a
     * zero-length string, so both are skipped. Skipping null also keeps it from reaching
     * Properties.setProperty, which would throw NullPointerException on a null value. A value of
     * only spaces, such as " ", is not empty and is stored as is. Setting the same key twice
     * overwrites the first value.
     */
    private static void setIfNotEmpty(Properties p, String key, String value) {
        if (!TextUtils.isEmpty(value))
            p.setProperty(key, value);
    }


    /**
     * -	视频详情
     * -	事件id	video_detail_amount
     */
    public static String videoDetailAmount = "video_detail_amount";

    /**
     * -	视频详情
     * -	事件id	video_detail_amount
     */
    public static void trackVideoDetailAmount(Context context, String video_id, String video_title, String video_detail_views, String teacher_id) {
        // Each of the four keys appears only when its argument has text. video_detail_views is
        // taken as a String, so any count has to be formatted by the caller before it is passed
        // in.
        Properties properties = new Properties();
        setIfNotEmpty(properties, "video_id", video_id);
        setIfNotEmpty(properties, "video_title", video_title);
        setIfNotEmpty(properties, "video_detail_views", video_detail_views);
        setIfNotEmpty(properties, "teacher_id", teacher_id);

        // Sends one event under the id held in videoDetailAmount. With all four arguments empty,
        // the event still goes out, carrying no properties.
        StatService.trackCustomKVEvent(context, videoDetailAmount, properties);
    }


    /**
     * 视频播放时长
     */
    public static String videoPlayTime = "video_play_time";


    /**
     * Opens the timed video_play_time event. endVideoPlay builds the same five keys from the same
     * five arguments and closes the same event id, so it is the matching call for this one.
     */
    public static void beginVideoPlay(Context context, String video_id, String video_title, String teacher_id, String teacher_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "video_id", video_id);
        setIfNotEmpty(properties, "video_title", video_title);
        setIfNotEmpty(properties, "teacher_id", teacher_id);
        setIfNotEmpty(properties, "teacher_name", teacher_name);
        // Java string concatenation turns a null into the text "null", and the result always
        // contains the dash, so this value is never empty and is always stored. Teacher "Li" and
        // title "Vows" give "Li-Vows"; two nulls give "null-null".
        setIfNotEmpty(properties, "video_desc", teacher_name + "-" + video_title);
        // Begin half of the pair. The event id and the property set built above are what this call
        // shares with the end call.
        StatService.trackCustomBeginKVEvent(context, videoPlayTime, properties);
    }

    /**
     * Closing half of the video timing pair. Its key-building repeats beginVideoPlay line for
     * line, so a key change in one method needs the same change in the other to keep both halves
     * alike.
     */
    public static void endVideoPlay(Context context, String video_id, String video_title, String teacher_id, String teacher_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "video_id", video_id);
        setIfNotEmpty(properties, "video_title", video_title);
        setIfNotEmpty(properties, "teacher_id", teacher_id);
        setIfNotEmpty(properties, "teacher_name", teacher_name);
        // Uses the same concatenation rule as the begin call. The description matches the begin
        // call's only when the same teacher_name and video_title are passed to both.
        setIfNotEmpty(properties, "video_desc", teacher_name + "-" + video_title);
        // Ends the video_play_time event, using the same id that beginVideoPlay passed to the
        // begin call.
        StatService.trackCustomEndKVEvent(context, videoPlayTime, properties);
    }

    /**
     * 专辑时长
     */
    public static String albumTime = "album_time";

    /**
     * Starts album_time timing with the album's id and title. Either key is dropped when its
     * argument is null or empty.
     */
    public static void beginAlbum(Context context, String album_id, String album_title) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "album_id", album_id);
        setIfNotEmpty(properties, "album_title", album_title);
        // Begin call for album_time. endAlbum sends the end call under the same id with the same
        // two keys.
        StatService.trackCustomBeginKVEvent(context, albumTime, properties);
    }

    /**
     * Closes album_time. Passing a different id or title than the begin call produces a property
     * set that differs from the opening one.
     */
    public static void endAlbum(Context context, String album_id, String album_title) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "album_id", album_id);
        setIfNotEmpty(properties, "album_title", album_title);
        StatService.trackCustomEndKVEvent(context, albumTime, properties);
    }

    /**
     * 老师时长
     */
    public static String teacherTime = "teacher_time";

    /**
     * Starts teacher_time timing keyed by teacher id and name. endTeacher mirrors this method key
     * for key.
     */
    public static void beginTeacher(Context context, String teacher_id, String teacher_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "teacher_id", teacher_id);
        setIfNotEmpty(properties, "teacher_name", teacher_name);
        StatService.trackCustomBeginKVEvent(context, teacherTime, properties);
    }

    /**
     * Closes teacher_time with the same two optional keys that beginTeacher built.
     */
    public static void endTeacher(Context context, String teacher_id, String teacher_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "teacher_id", teacher_id);
        setIfNotEmpty(properties, "teacher_name", teacher_name);
        StatService.trackCustomEndKVEvent(context, teacherTime, properties);
    }

    /**
     * 点击首页tab
     */
    public static String tabMainClick = "TAB_mian_click";

    /**
     * Tab clicks carry no details. An empty Properties is still created and passed, because the KV
     * tracking call takes a property set.
     */
    public static void clickMainTab(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, tabMainClick, properties);
    }

    /**
     * 点击活动tab
     */
    public static String tabActivityClick = "TAB_activity_click";

    /**
     * Same empty-payload pattern as clickMainTab, sent under the id in tabActivityClick.
     */
    public static void clickActivityTab(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, tabActivityClick, properties);
    }

    /**
     * 点击订阅tab
     */
    public static String tabSubscribeClick = "TAB_subscribe_click";

    /**
     * Empty-payload click event under the id in tabSubscribeClick.
     */
    public static void clickSubscribeTab(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, tabSubscribeClick, properties);
    }

    /**
     * 点击我的tab
     */
    public static String tabMineClick = "TAB_mine_click";

    /**
     * Empty-payload click event under the id in tabMineClick.
     */
    public static void clickMineTab(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, tabMineClick, properties);
    }

    /**
     * 点击首页banner
     */
    public static String mainBannerClick = "mian_banner_click";

    /**
     * Records the banner by name only. A null or empty name sends the click with no property at
     * all.
     */
    public static void clickMainBanner(Context context, String banner_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "banner_name", banner_name);
        StatService.trackCustomKVEvent(context, mainBannerClick, properties);
    }

    /**
     * 点击首页学院入口
     */
    public static String mainCollegeClick = "mian_college_click";

    /**
     * Tags the home-page college click with college_name when one is given.
     */
    public static void clickMainCollege(Context context, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, mainCollegeClick, properties);
    }

    /**
     * 点击首页课方
     */
    public static String mainCourseClick = "mian_course_click";

    /**
     * Course events identify a course by two strings, course_name and course_num. Each is checked
     * on its own, so either one can be missing while the other is sent.
     */
    public static void clickMainCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, mainCourseClick, properties);
    }

    /**
     * 点击首页文章
     */
    public static String mainArticleClick = "mian_article_click";

    /**
     * Reports the home-page article click with the optional article_name.
     */
    public static void clickMainArticle(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomKVEvent(context, mainArticleClick, properties);
    }

    /**
     * 点击文章区更多入口
     */
    public static String mainArticleMoreClick = "mian_article_more_click";

    /**
     * No properties are set. The click on the article area's "more" entry is counted as a bare
     * event.
     */
    public static void clickMainArticleMore(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mainArticleMoreClick, properties);
    }

    /**
     * 点击课方区更多入口
     */
    public static String mainCourseMoreClick = "mian_course_more_click";

    /**
     * Bare event for the course area's "more" entry, with an empty property set.
     */
    public static void clickMainCourseMore(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mainCourseMoreClick, properties);
    }

    /**
     * 点击星推荐
     */
    public static String mainStarClick = "mian_star_click";

    /**
     * Reports the home-page star click with the optional star_name.
     */
    public static void clickMainStar(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, mainStarClick, properties);
    }

    /**
     * 点击星推荐中的订阅按钮
     */
    public static String mainStarSubscribeClick = "mian_star_subscribe_click";

    /**
     * Uses its own id, mainStarSubscribeClick. That id is separate from starSubscribeClick and
     * from the shared subscribeClick, although all three can carry a star_name.
     */
    public static void clickMainStarSubscribe(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, mainStarSubscribeClick, properties);
    }

    /**
     * 点击全部
     */
    public static String mainAllClick = "mian_all_click";

    /**
     * Same two course keys as clickMainCourse, sent under mainAllClick instead.
     */
    public static void clickMainAll(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, mainAllClick, properties);
    }

    /**
     * 点击限时课方
     */
    public static String mainLimitClick = "mian_limit_click";

    /**
     * Same two course keys, sent under mainLimitClick.
     */
    public static void clickMainLimit(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, mainLimitClick, properties);
    }

    /**
     * 显示学院
     */
    public static String collegeShow = "college_show";

    /**
     * Page-show events are plain counts. This one tags the college name and reports under
     * collegeShow.
     */
    public static void showCollege(Context context, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, collegeShow, properties);
    }

    /**
     * 点击学院订阅按钮
     */
    public static String collegeSubscribeClick = "college_subscribe_click";

    /**
     * Reports a college subscribe click with college_name. This is separate from
     * clickSubscribeFromCollege, which sends under the shared subscribeClick id.
     */
    public static void clickCollegeSubscribe(Context context, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, collegeSubscribeClick, properties);
    }

    /**
     * 点击学院课方模块
     */
    public static String collegeCourseClick = "college_course_click";

    /**
     * A course tapped inside a college page, identified by course name and number.
     */
    public static void clickCollegeCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, collegeCourseClick, properties);
    }

    /**
     * 点击学院文章模块
     */
    public static String collegeArticleClick = "college_article_click";

    /**
     * An article tapped inside a college page, identified by article_name only.
     */
    public static void clickCollegeArticle(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomKVEvent(context, collegeArticleClick, properties);
    }

    /**
     * 显示课方列表页
     */
    public static String courseListShow = "courselist_show";

    /**
     * Counts showings of the course list with no properties.
     */
    public static void showCourseList(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, courseListShow, properties);
    }

    /**
     * 点击课方列表项
     */
    public static String courseListCourseClick = "courselist_course_click";

    /**
     * Course tapped in the list, with both optional course keys.
     */
    public static void clickCourseListCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseListCourseClick, properties);
    }

    /**
     * 点击新课排序
     */
    public static String courseListNewClick = "courselist_new_click";

    /**
     * Sort-option click with no properties. The chosen sort is told apart only by the event id,
     * here courseListNewClick.
     */
    public static void clickCourseListNew(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, courseListNewClick, properties);
    }

    /**
     * 点击热度排序
     */
    public static String courseListHotClick = "courselist_hot_click";

    /**
     * Sort click for the hot ordering, told apart by courseListHotClick.
     */
    public static void clickCourseListHot(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, courseListHotClick, properties);
    }

    /**
     * 点击价格排序
     */
    public static String courseListPriceClick = "courselist_price_click";

    /**
     * Sort click for the price ordering, told apart by courseListPriceClick.
     */
    public static void clickCourseListPrice(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, courseListPriceClick, properties);
    }

    /**
     * 点击筛选按钮
     */
    public static String courseListScreenClick = "courselist_screen_click";

    /**
     * Reports courseListScreenClick with a single optional course_name value.
     */
    public static void clickCourseListScreen(Context context, String course_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        StatService.trackCustomKVEvent(context, courseListScreenClick, properties);
    }

    /**
     * 显示课方详情页
     */
    public static String courseShow = "course_show";

    /**
     * Counts course-detail showings, with the two course keys.
     */
    public static void showCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseShow, properties);
    }

    /**
     * 课方详情时间
     */
    public static String courseTime = "course_time";

    /**
     * Opens course_time. endCourseTime is its mirror and builds the same two keys.
     */
    public static void beginCourseTime(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        // Begin call for course_time. Timing of the detail page stays under this id, not under
        // coursePlayTime.
        StatService.trackCustomBeginKVEvent(context, courseTime, properties);
    }

    /**
     * Closes course_time. Pass the same name and number as the begin call so both halves carry the
     * same properties.
     */
    public static void endCourseTime(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomEndKVEvent(context, courseTime, properties);
    }

    /**
     * 课方播放时间
     */
    public static String coursePlayTime = "course_play_time";

    /**
     * A second timed pair for courses, under course_play_time rather than course_time. Play
     * duration and page duration are therefore reported under separate ids.
     */
    public static void beginCoursePlayTime(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomBeginKVEvent(context, coursePlayTime, properties);
    }

    /**
     * Closes course_play_time with the same two keys that beginCoursePlayTime built.
     */
    public static void endCoursePlayTime(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomEndKVEvent(context, coursePlayTime, properties);
    }

    /**
     * 点击课方详情收藏
     */
    public static String courseCollectClick = "course_collect_click";

    /**
     * Course-detail favourite click. It stays apart from the shared collectClick id used by
     * clickCollectFromCourse.
     */
    public static void clickCourseCollect(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseCollectClick, properties);
    }

    /**
     * 点击课方详情分享
     */
    public static String courseShareClick = "course_share_click";

    /**
     * Course-detail share click, carrying course keys rather than the share_name used by
     * clickShareFromCourse.
     */
    public static void clickCourseShare(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseShareClick, properties);
    }

    /**
     * 点击课方详情开通
     */
    public static String courseOpenClick = "course_open_click";

    /**
     * Course-detail open click, with the optional course name and number.
     */
    public static void clickCourseOpen(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseOpenClick, properties);
    }

    /**
     * 点击课方详情member
     */
    public static String courseMemberClick = "course_member_click";

    /**
     * Course-detail member click under courseMemberClick. clickMemberFromCourse reports a similar
     * action under memberClick.
     */
    public static void clickCourseMember(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseMemberClick, properties);
    }

    /**
     * 点击课方详情购买
     */
    public static String courseBuyClick = "course_buy_click";

    /**
     * Course-detail buy click, with the two optional course keys.
     */
    public static void clickCourseBuy(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseBuyClick, properties);
    }

    /**
     * 点击课方详情订阅
     */
    public static String courseStarSubscribeClick = "course_star_subscribe_click";

    /**
     * Course-detail subscribe click. Despite the star in the id, it carries only course keys.
     */
    public static void clickCourseStarSubscribe(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseStarSubscribeClick, properties);
    }

    /**
     * 点击课方详情赠送
     */
    public static String courseGiveClick = "course_give_click";

    /**
     * Course-detail give click, with the optional course name and number.
     */
    public static void clickCourseGive(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseGiveClick, properties);
    }

    /**
     * 显示支付页、点击确认支付
     */
    public static String payShow = "pay_show";
    /**
     * Declared together with payShow. showPay sends under payShow and clickPayConfirm sends under
     * this id.
     */
    public static String payConfirmClick = "pay_confirm_click";

    /**
     * Pay-page showing, tagged with the course being paid for.
     */
    public static void showPay(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, payShow, properties);
    }

    /**
     * Confirm-pay click with the same two course keys as showPay, so the two events can be lined
     * up by course.
     */
    public static void clickPayConfirm(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, payConfirmClick, properties);
    }

    /**
     * 显示文章列表
     */
    public static String articleListShow = "articlelist_show";

    /**
     * Counts showings of the article list with no properties.
     */
    public static void showArticleList(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, articleListShow, properties);
    }

    /**
     * 点击文章列表item
     */
    public static String articleListArticleClick = "articlelist_article_click";

    /**
     * Article tapped in the list, identified by article_name.
     */
    public static void clickArticleListArticle(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomKVEvent(context, articleListArticleClick, properties);
    }

    /**
     * 点击新文章排序
     */
    public static String articleListNewClick = "articlelist_new_click";

    /**
     * Sort click with an empty payload, under articleListNewClick.
     */
    public static void clickArticleListNew(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, articleListNewClick, properties);
    }

    /**
     * 点击热度排序
     */
    public static String articleListHotClick = "articlelist_hot_click";

    /**
     * Sort click with an empty payload, under articleListHotClick.
     */
    public static void clickArticleListHot(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, articleListHotClick, properties);
    }

    /**
     * 点击筛选按钮
     */
    public static String articleListScreenClick = "articlelist_screen_click";

    /**
     * The article-list filter records a college_name, not an article name.
     */
    public static void clickArticleListScreen(Context context, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, articleListScreenClick, properties);
    }

    /**
     * 文章详情显示
     */
    public static String articleShow = "article_show";

    /**
     * Counts article-detail showings, with the optional article_name.
     */
    public static void showArticle(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomKVEvent(context, articleShow, properties);
    }

    /**
     * 文章详情时间
     */
    public static String articleTime = "article_time";

    /**
     * Opens article_time keyed by article_name. endArticleTime builds the same single key.
     */
    public static void beginArticleTime(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomBeginKVEvent(context, articleTime, properties);
    }

    /**
     * Closes article_time. Pass the same article name as the begin call to keep both halves alike.
     */
    public static void endArticleTime(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomEndKVEvent(context, articleTime, properties);
    }

    /**
     * 点击活动列表item
     */
    public static String activityListActivityClick = "activitylist_activity_click";

    /**
     * 点击筛选城市
     */
    public static String activityListCityClick = "activitylist_city_click";
    /**
     * Used by clickActivityListCost, which reports a cost_name value.
     */
    public static String activityListCostClick = "activitylist_cost_click";

    /**
     * Activity tapped in the list, identified by activity_name.
     */
    public static void clickActivityListActivity(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityListActivityClick, properties);
    }

    /**
     * City filter click. It records the chosen city_name when one is given.
     */
    public static void clickActivityListCity(Context context, String city_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "city_name", city_name);
        StatService.trackCustomKVEvent(context, activityListCityClick, properties);
    }

    /**
     * Cost filter click. It records cost_name when one is given.
     */
    public static void clickActivityListCost(Context context, String cost_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "cost_name", cost_name);
        StatService.trackCustomKVEvent(context, activityListCostClick, properties);
    }

    /**
     * 活动详情显示
     */
    public static String activityShow = "activity_show";

    /**
     * Counts activity-detail showings, with the optional activity_name.
     */
    public static void showActivity(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityShow, properties);
    }

    /**
     * 点击活动分享
     */
    public static String activityShareClick = "activity_share_click";

    /**
     * The activity share click takes a share_name, not the activity name.
     */
    public static void clickActivityShare(Context context, String share_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "share_name", share_name);
        StatService.trackCustomKVEvent(context, activityShareClick, properties);
    }

    /**
     * 点击活动开通
     */
    public static String activityOpenClick = "activity_open_click";

    /**
     * Activity-detail open click, with the optional activity_name.
     */
    public static void clickActivityOpen(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityOpenClick, properties);
    }

    /**
     * 点击活动订阅
     */
    public static String activityStarSubscribeClick = "activity_star_subscribe_click";

    /**
     * Activity subscribe click, tagged with the activity rather than a star.
     */
    public static void clickActivityStarSubscribe(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityStarSubscribeClick, properties);
    }

    /**
     * 点击活动收藏
     */
    public static String activityCollectClick = "activity_collect_click";

    /**
     * Activity favourite click under activityCollectClick. It is separate from the shared
     * collectClick id.
     */
    public static void clickActivityCollect(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityCollectClick, properties);
    }

    /**
     * 点击活动免费按钮
     */
    public static String activityFreeClick = "activity_free_click";

    /**
     * Free-button click, with the optional activity_name.
     */
    public static void clickActivityFree(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityFreeClick, properties);
    }

    /**
     * 点击活动加入会员
     */
    public static String activityMemberClick = "activity__member_click";

    /**
     * Sends under the id held in activityMemberClick with the optional activity_name.
     */
    public static void clickActivityMember(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityMemberClick, properties);
    }

    /**
     * 点击活动购票
     */
    public static String activityBuyClick = "activity_buy_click";

    /**
     * Ticket-buy click, with the optional activity_name.
     */
    public static void clickActivityBuy(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, activityBuyClick, properties);
    }

    /**
     * 显示票据券
     */
    public static String ticketShow = "ticket_show";

    /**
     * showTicket, clickTicketOpen, clickTicketNext, showFill, clickFillNext, showOrder and
     * clickOrderNext all key on activity_name. One activity's name can therefore follow its events
     * through the ticket steps.
     */
    public static void showTicket(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, ticketShow, properties);
    }

    /**
     * 点击票据券打开按钮
     */
    public static String ticketOpenClick = "ticket_open_click";

    /**
     * Ticket open click, keyed by activity_name like the rest of the ticket steps.
     */
    public static void clickTicketOpen(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, ticketOpenClick, properties);
    }

    /**
     * 点击票据券下一步按钮
     */
    public static String ticketNextClick = "ticket_next_click";

    /**
     * Ticket next-step click, keyed by activity_name.
     */
    public static void clickTicketNext(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, ticketNextClick, properties);
    }

    /**
     * 显示填写信息页
     */
    public static String fillShow = "fill_show";

    /**
     * Fill-in page showing, keyed by activity_name.
     */
    public static void showFill(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, fillShow, properties);
    }

    /**
     * 点击填写信息页下一步按钮
     */
    public static String fillNextClick = "fill_next_click";

    /**
     * Fill-in page next-step click, keyed by activity_name.
     */
    public static void clickFillNext(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, fillNextClick, properties);
    }


    /**
     * 显示订单
     */
    public static String orderShow = "order_show";

    /**
     * Order-page showing, keyed by activity_name.
     */
    public static void showOrder(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, orderShow, properties);
    }

    /**
     * 点击确认按钮
     */
    public static String orderNextClick = "order_next_click";

    /**
     * Order confirm click, the last step in the activity_name-keyed sequence.
     */
    public static void clickOrderNext(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, orderNextClick, properties);
    }

    /**
     * 显示星推荐信息详情
     */
    public static String starShow = "star_show";

    /**
     * Star-detail showing, tagged with star_name.
     */
    public static void showStar(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starShow, properties);
    }

    /**
     * 点击详情中“订阅”按钮
     */
    public static String starSubscribeClick = "star_subscribe_click";

    /**
     * Subscribe click inside star details, under starSubscribeClick.
     */
    public static void clickStarSubscribe(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starSubscribeClick, properties);
    }

    /**
     * 点击分享按钮
     */
    public static String starShareClick = "star_share_click";

    /**
     * Star share click. It carries star_name under starShareClick, while clickShareFromStar sends
     * share_name under shareClick.
     */
    public static void clickStarShare(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starShareClick, properties);
    }

    /**
     * 点击“文章”
     */
    public static String starArticleClick = "star_article_click";

    /**
     * Star-detail "articles" click. The star, not an article, is the only property.
     */
    public static void clickStarArticle(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starArticleClick, properties);
    }

    /**
     * 点击“课方”
     */
    public static String starCourseClick = "star_course_click";

    /**
     * Star-detail "courses" click, tagged with star_name.
     */
    public static void clickStarCourse(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starCourseClick, properties);
    }

    /**
     * 点击“活动”
     */
    public static String starActivityClick = "star_activity_click";

    /**
     * Star-detail "activities" click, tagged with star_name.
     */
    public static void clickStarActivity(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, starActivityClick, properties);
    }

    /**
     * 点击订阅课方
     */
    public static String subscribeCourseClick = "subscribe_course_click";

    /**
     * Course tapped on the subscribe page, with both optional course keys.
     */
    public static void clickSubscribeCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, subscribeCourseClick, properties);
    }

    /**
     * 点击订阅文章
     */
    public static String subscribeArticleClick = "subscribe_article_click";

    /**
     * Article tapped on the subscribe page, with the optional article_name.
     */
    public static void clickSubscribeArticle(Context context, String article_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "article_name", article_name);
        StatService.trackCustomKVEvent(context, subscribeArticleClick, properties);
    }

    /**
     * 点击关于我
     */
    public static String mineAboutMeClick = "mine_aboutme_click";

    /**
     * Each mine-page click below sends a bare event. Only the event id distinguishes the entries.
     */
    public static void clickMineAboutMe(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineAboutMeClick, properties);
    }

    /**
     * 点击我的课方
     */
    public static String mineMyCourseClick = "mine_mycourse_click";

    /**
     * Bare event under mineMyCourseClick.
     */
    public static void clickMineMyCourse(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineMyCourseClick, properties);
    }

    /**
     * 点击收藏订阅
     */
    public static String mineCollectSubscribeClick = "mine_collect_subscribe_click";

    /**
     * Bare event under mineCollectSubscribeClick.
     */
    public static void clickMineCollectSubscribe(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineCollectSubscribeClick, properties);
    }

    /**
     * 点击我的会员
     */
    public static String mineMemberClick = "mine_member_click";

    /**
     * Bare event under mineMemberClick.
     */
    public static void clickMineMember(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineMemberClick, properties);
    }

    /**
     * 我的订单
     */
    public static String mineOrderClick = "mine_order_click";

    /**
     * Bare event under mineOrderClick.
     */
    public static void clickMineOrder(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineOrderClick, properties);
    }

    /**
     * 我的活动
     */
    public static String mineActivityClick = "mine_activity_click";

    /**
     * Bare event under mineActivityClick.
     */
    public static void clickMineActivity(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineActivityClick, properties);
    }

    /**
     * 我的足迹
     */
    public static String mineHistoryClick = "mine_history_click";

    /**
     * Bare event under mineHistoryClick.
     */
    public static void clickMineHistory(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineHistoryClick, properties);
    }

    /**
     * 我的客服
     */
    public static String mineServiceClick = "mine_service_click";

    /**
     * Bare event under mineServiceClick.
     */
    public static void clickMineService(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineServiceClick, properties);
    }

    /**
     * 我的帮助
     */
    public static String mineHelpClick = "mine_help_click";

    /**
     * Bare event under mineHelpClick.
     */
    public static void clickMineHelp(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineHelpClick, properties);
    }

    /**
     * 我的设置
     */
    public static String mineSetClick = "mine_set_click";

    /**
     * Bare event under mineSetClick.
     */
    public static void clickMineSet(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, mineSetClick, properties);
    }

    /**
     * 显示我的课方
     */
    public static String myCourseListShow = "mycourselist_show";

    /**
     * Counts showings of the user's own course list with no properties.
     */
    public static void showMyCourseList(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, myCourseListShow, properties);
    }

    /**
     * 点击赠送图标
     */
    public static String myCourseListGiveClick = "mycourselist_give_click";

    /**
     * Give-icon click in the user's course list, with course name and number.
     */
    public static void clickMyCourseGive(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, myCourseListGiveClick, properties);
    }

    /**
     * 点击继续图标
     */
    public static String myCourseListContinueClick = "mycourselist_continue_click";

    /**
     * Continue-icon click, with the same two course keys.
     */
    public static void clickMyCourseContinue(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, myCourseListContinueClick, properties);
    }

    /**
     * 点击礼物图标
     */
    public static String myCourseListGiftClick = "mycourselist_gift_click";

    /**
     * Gift-icon click, under its own id separate from myCourseListGiveClick.
     */
    public static void clickMyCourseGift(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, myCourseListGiftClick, properties);
    }

    /**
     * 点击我的课方里的课方
     */
    public static String myCourseListCourseClick = "mycourselist_course_click";

    /**
     * Course tapped in the user's course list, with both optional course keys.
     */
    public static void clickMyCourseCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, myCourseListCourseClick, properties);
    }

    /**
     * 显示赠送页
     */
    public static String giveShow = "give_show";

    /**
     * Give-page showing, with the course being given.
     */
    public static void showGive(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, giveShow, properties);
    }

    /**
     * 点击赠送完成
     */
    public static String giveFinishClick = "give_finish_click";

    /**
     * Give-finish click, with the same course keys as showGive.
     */
    public static void clickGiveFinish(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, giveFinishClick, properties);
    }

    /**
     * 点击赠送给好友
     */
    public static String giveFriendClick = "give_friend_click";

    /**
     * Give-to-friend click, with the same course keys as showGive.
     */
    public static void clickGiveFriend(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, giveFriendClick, properties);
    }

    /**
     * 显示赠送码
     */
    public static String numShow = "num_show";

    /**
     * Counts showings of the give code with no properties.
     */
    public static void showNum(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, numShow, properties);
    }

    /**
     * 显示code
     */
    public static String codeShow = "code_show";

    /**
     * Counts code showings with no properties.
     */
    public static void showCode(Context context) {
        Properties properties = new Properties();
        StatService.trackCustomKVEvent(context, codeShow, properties);
    }

    /**
     * 点击member_click
     */
    public static String memberClick = "member_click";

    /**
     * First of four senders of memberClick. Each writes a fixed "from" literal first; a literal is
     * never empty, so "from" is present in every one of these events. Here it is "course",
     * followed by the optional course keys.
     */
    public static void clickMemberFromCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, memberClick, properties);
    }

    /**
     * memberClick with from set to "activity" plus the optional activity_name.
     */
    public static void clickMemberFromActivity(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, memberClick, properties);
    }

    /**
     * memberClick from the ticket step, again carrying activity_name.
     */
    public static void clickMemberFromTicket(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "ticket");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, memberClick, properties);
    }

    /**
     * memberClick from the mine page. Only the "from" key is sent.
     */
    public static void clickMemberFromMine(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine");
        StatService.trackCustomKVEvent(context, memberClick, properties);
    }

    /**
     * 点击订阅按钮
     */
    public static String subscribeClick = "subscribe_click";

    /**
     * First of four senders of subscribeClick. It sets from to "college" and adds the optional
     * college_name.
     */
    public static void clickSubscribeFromCollege(Context context, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "college");
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, subscribeClick, properties);
    }

    /**
     * Star variant of subscribeClick. It carries star_name as its detail key.
     */
    public static void clickSubscribeFromStar(Context context, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "main");
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, subscribeClick, properties);
    }

    /**
     * subscribeClick with from set to "course" and both course keys.
     */
    public static void clickSubscribeFromCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, subscribeClick, properties);
    }

    /**
     * subscribeClick with from set to "activity" and the optional activity_name.
     */
    public static void clickSubscribeFromActivity(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, subscribeClick, properties);
    }

    /**
     * 点击收藏按钮
     */
    public static String collectClick = "collect_click";

    /**
     * collectClick from a course, distinguished by from "course" and the two course keys.
     */
    public static void clickCollectFromCourse(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, collectClick, properties);
    }

    /**
     * collectClick from an activity, with from "activity" and activity_name.
     */
    public static void clickCollectFromActivity(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, collectClick, properties);
    }

    /**
     * 点击分享按钮
     */
    public static String shareClick = "share_click";

    /**
     * Three senders share shareClick and differ only in the "from" literal. Each passes share_name
     * through unchanged.
     */
    public static void clickShareFromCourse(Context context, String share_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course");
        setIfNotEmpty(properties, "share_name", share_name);
        StatService.trackCustomKVEvent(context, shareClick, properties);
    }

    /**
     * shareClick with from set to "activity".
     */
    public static void clickShareFromActivity(Context context, String share_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity");
        setIfNotEmpty(properties, "share_name", share_name);
        StatService.trackCustomKVEvent(context, shareClick, properties);
    }

    /**
     * shareClick with from set to "star".
     */
    public static void clickShareFromStar(Context context, String share_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "star");
        setIfNotEmpty(properties, "share_name", share_name);
        StatService.trackCustomKVEvent(context, shareClick, properties);
    }

    /**
     * 点击支付按钮
     */
    public static String payClick = "pay_click";

    /**
     * payClick from the pay page, carrying pay_name.
     */
    public static void clickPayFromPay(Context context, String pay_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "pay");
        setIfNotEmpty(properties, "pay_name", pay_name);
        StatService.trackCustomKVEvent(context, payClick, properties);
    }

    /**
     * payClick from the order page, carrying order_name instead of pay_name.
     */
    public static void clickPayFromOrder(Context context, String order_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "order");
        setIfNotEmpty(properties, "order_name", order_name);
        StatService.trackCustomKVEvent(context, payClick, properties);
    }

    /**
     * 点击课方
     */
    public static String courseClick = "course_click";

    /**
     * Six senders share courseClick, each with its own "from" literal. Here it is "main", with the
     * two course keys.
     */
    public static void clickCourseFromMain(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "main");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * The college variant adds college_name after the course keys. A course with an empty college
     * name is sent without that key.
     */
    public static void clickCourseFromCollege(Context context, String course_name, String course_num, String college_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "college");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        setIfNotEmpty(properties, "college_name", college_name);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * courseClick with from set to "courselist".
     */
    public static void clickCourseFromCourseList(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "courselist");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * The star variant adds star_name as a fourth optional key.
     */
    public static void clickCourseFromStar(Context context, String course_name, String course_num, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "star");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * courseClick with from set to "subscribe".
     */
    public static void clickCourseFromSubscribe(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "subscribe");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * courseClick with from set to "mine".
     */
    public static void clickCourseFromMine(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, courseClick, properties);
    }

    /**
     * 登录成功事件
     */
    public static String loginSuccessAction = "login_success_action";

    /**
     * Every login* method sends loginSuccessAction with "from" set to a fixed string, plus that
     * action's details. Here "from" is the same text as courseCollectClick's value, but written as
     * a literal. Changing the field alone does not change what is sent here.
     */
    public static void loginCourseCollect(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_collect_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "course_open_click" and the course keys.
     */
    public static void loginCourseOpen(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_open_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "course_buy_click" and the course keys.
     */
    public static void loginCourseBuy(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_buy_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * This course variant also carries star_name, making up to four keys in all.
     */
    public static void loginCourseStarSubscribe(Context context, String course_name, String course_num, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_star_subscribe_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "course_give_click" and the course keys.
     */
    public static void loginCourseGive(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_give_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Tagged "course_select_click". No event-id field in this class holds that text.
     */
    public static void loginCourseSelect(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_select_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Tagged "course_play_click". This is a click tag, separate from the timed coursePlayTime
     * pair.
     */
    public static void loginCoursePlay(Context context, String course_name, String course_num) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "course_play_click");
        setIfNotEmpty(properties, "course_name", course_name);
        setIfNotEmpty(properties, "course_num", course_num);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Activity variants carry activity_name instead of course keys.
     */
    public static void loginActivityOpen(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_open_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Adds star_name alongside activity_name.
     */
    public static void loginActivityStarSubscribe(Context context, String activity_name, String star_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_star_subscribe_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        setIfNotEmpty(properties, "star_name", star_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "activity_collect_click" and activity_name.
     */
    public static void loginActivityCollect(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_collect_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "activity_free_click" and activity_name.
     */
    public static void loginActivityFree(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_free_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "activity_member_click" and activity_name.
     */
    public static void loginActivityMember(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_member_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged with "activity_buy_click" and activity_name.
     */
    public static void loginActivityBuy(Context context, String activity_name) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "activity_buy_click");
        setIfNotEmpty(properties, "activity_name", activity_name);
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Mine-page variants send only the "from" key.
     */
    public static void loginMineAboutMe(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_aboutme_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success from the mine course entry, "from" only.
     */
    public static void loginMineMyCourse(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_mycourse_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged "mine_collect", "from" only.
     */
    public static void loginMineCollect(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_collect");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged "mine_member_click", "from" only.
     */
    public static void loginMineMember(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_member_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged "mine_order_click", "from" only.
     */
    public static void loginMineOrder(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_order_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged "mine_activity_click", "from" only.
     */
    public static void loginMineActivity(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_activity_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

    /**
     * Login success tagged "mine_history_click", "from" only.
     */
    public static void loginMineHistory(Context context) {
        Properties properties = new Properties();
        setIfNotEmpty(properties, "from", "mine_history_click");
        StatService.trackCustomKVEvent(context, loginSuccessAction, properties);
    }

}
