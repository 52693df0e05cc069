/*
 * Tests the second version's screens, each job run from its own screen against StubServer, with
 * V2Routes holding reports and LoginRoutes holding passwords. Most tests first create a fresh user
 * with user(), which registers through the register screen and then logs in with the password
 * "secret1". Screens are chained by building each one from the intent its predecessor started,
 * through start and next. Payments go through payThroughPingpp, which runs PaymentActivity and
 * hands its result back, and pageLoaded reports a headline page as loaded, since nothing loads in
 * the web view here.
 */
package com.peltebex.weddingvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.headlines.activity.NewDetailH5Activity;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineListData;
import com.peltebex.weddingvideo.ui.headlines.activity.NewsCommentDetailActivity;
import com.peltebex.weddingvideo.ui.headlines.activity.NewsCommentReportActivity;
import com.peltebex.weddingvideo.ui.headlines.activity.NewsFeedCommentActivity;
import com.peltebex.weddingvideo.ui.headlines.activity.PraiseListActivity;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.login.activity.RegisterActivity;
import com.peltebex.weddingvideo.ui.main.MainActivity;
import com.peltebex.weddingvideo.ui.main.MipcaActivityCaptureActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.ChangePasswordActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.ChangeUseInfoActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalHomeInfoActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.PurchaseRecordActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.ReleaseEventActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalSetActivity;
import com.peltebex.weddingvideo.ui.userinfo.activity.UserInfoActivity;
import com.peltebex.weddingvideo.ui.userinfo.collection.MyCollectionListTabActivity;
import com.peltebex.weddingvideo.ui.userinfo.collection.fragment.CollectionNewsFragment;
import com.peltebex.weddingvideo.ui.userinfo.comment.MyCommentListTabActivity;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberListActivity;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberOpenActivityByPingpp;
import com.peltebex.weddingvideo.ui.userinfo.member.PayForSingleVideoActivity;
import com.peltebex.weddingvideo.ui.userinfo.member.PaySuccessActivity;
import com.peltebex.weddingvideo.ui.userinfo.message.MyMessageListTabActivity;
import com.peltebex.weddingvideo.ui.video.activity.SearchVideoListActivity;
import com.peltebex.weddingvideo.ui.video.activity.VideoCommentCheckActivity;
import com.peltebex.weddingvideo.ui.video.activity.VideoCommentCommitActivity;
import com.peltebex.weddingvideo.ui.video.activity.VideoDetailActivity;
import com.peltebex.weddingvideo.ui.video.activity.VideoListActivity;
import com.peltebex.weddingvideo.zxing.camera.CameraManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import server.LoginRoutes;
import server.StubServer;
import server.V2Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The second version's jobs, each from its screen against the back end's stand-in.
 */
public class V2JobsTest extends AppTestBase {

    /**
     * Counts registrations for the whole class run. It is never reset, so each register() call
     * gets a new phone number even across tests.
     */
    private static int phones;

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
    }

    private static Intent next(Activity a) {
        // Removes and returns the earliest intent the screen started that has not been read yet,
        // or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Registers a new user on the register screen, reached from the login screen. */
    private static String register(String name) throws Exception {
        // Pads the counter to four digits after "1390000". The third call gives "13900000003", and
        // past 9999 the number would grow to five digits.
        String phone = "1390000" + String.format("%04d", ++phones);
        LoginActivity login = start(LoginActivity.class, null);
        // The register link opens RegisterActivity, which is built from the login screen's own
        // intent.
        login.findViewById(R.id.tv_regist).performClick();
        RegisterActivity reg = start(RegisterActivity.class, next(login));
        type(reg, R.id.et_telephone, phone);
        reg.findViewById(R.id.btn_sendyzm).performClick();
        waitFor(() -> StubServer.codes.containsKey(phone));
        type(reg, R.id.et_yzm, StubServer.codes.get(phone));
        type(reg, R.id.et_username, name);
        type(reg, R.id.et_password, "secret1");
        reg.findViewById(R.id.btn_regist).performClick();
        // A successful registration closes both the register screen and the login screen under it,
        // and starts MainActivity.
        waitFor(reg::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        return phone;
    }

    /** Logs in with the password on the login screen. */
    private static LoginActivity logIn(String phone, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        // Clears toasts first, so the wait cannot end on a toast from an earlier step.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Returns either on a closed screen or on any toast, so the caller checks which outcome
        // occurred.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        return login;
    }

    private static String user(String name) throws Exception {
        String phone = register(name);
        // The new user must log in with "secret1", or the calling test fails here.
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(logIn(phone, "secret1")).getResultCode());
        return phone;
    }

    @Test
    public void registerThenLogInWithThePassword() throws Exception {
        String phone = register("新人");
        assertEquals("secret1", LoginRoutes.passwords.get(phone));
        LoginActivity wrong = logIn(phone, "nope");
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        LoginActivity login = logIn(phone, "secret1");
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(login).getResultCode());
        // The phone is stored locally under the key "login_phone", and later tests read it back
        // the same way.
        assertEquals(phone, HaloCollegeUserLoginManager.getValue(login, "login_phone"));
    }

    @Test
    public void readHeadlinesCommentAndReportAComment() throws Exception {
        user("读者");
        MainActivity main = start(MainActivity.class, null);
        ListView news = (ListView) main.findViewById(R.id.editable_list);
        waitFor(() -> news.getAdapter().getCount() >= 2);
        int second = 0;
        // Searches the list for the headline whose id is "2" instead of assuming its position.
        while (!"2".equals(((HeadlineListData) news.getAdapter().getItem(second)).id)) {
            second++;
        }
        news.performItemClick(null, second, 0);
        NewDetailH5Activity detail = start(NewDetailH5Activity.class, next(main));
        // The comment list fills once the page reports loaded, and one existing comment is
        // expected.
        pageLoaded(detail);
        ListView comments = (ListView) detail.findViewById(R.id.nest_list_view);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        detail.findViewById(R.id.btn_click_comment).performClick();
        NewsFeedCommentActivity write = start(NewsFeedCommentActivity.class, next(detail));
        type(write, R.id.et_comment_answer, "恭喜入围");
        write.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(write::isFinishing);
        assertEquals(NewsFeedCommentActivity.RESULT_COMMENT_SUBMITTED, shadowOf(write).getResultCode());

        comments.performItemClick(null, 0, 0);
        NewsCommentDetailActivity one = start(NewsCommentDetailActivity.class, next(detail));
        one.findViewById(R.id.tv_comment_report).performClick();
        NewsCommentReportActivity report = start(NewsCommentReportActivity.class, next(one));
        ((RadioButton) report.findViewById(R.id.rb_obscene)).setChecked(true);
        report.findViewById(R.id.btn_report_commit).performClick();
        waitFor(report::isFinishing);
        assertTrue(V2Routes.reports.get(V2Routes.reports.size() - 1).endsWith(": 3 (色情)"));
    }

    @Test
    public void aCommentCollectOrPraiseThatFailsCanBeSentAgain() throws Exception {
        user("重发");
        MainActivity main = start(MainActivity.class, null);
        ListView news = (ListView) main.findViewById(R.id.editable_list);
        waitFor(() -> news.getAdapter().getCount() >= 2);
        news.performItemClick(null, 0, 0);
        NewDetailH5Activity detail = start(NewDetailH5Activity.class, next(main));
        detail.findViewById(R.id.btn_click_comment).performClick();
        NewsFeedCommentActivity headline = start(NewsFeedCommentActivity.class, next(detail));
        // The comment screens are opened while logged in, so they exist before the logout below.
        VideoListActivity list = start(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type", "1").putExtra("video_type_title", "演讲课程"));
        // Three rows: the pull header and two videos.
        waitFor(() -> list.listView.getAdapter().getCount() == 3);
        list.listView.performItemClick(null, 1, 1);
        VideoDetailActivity video = start(VideoDetailActivity.class, next(list));
        video.findViewById(R.id.tv_commit_comment).performClick();
        VideoCommentCommitActivity write = start(VideoCommentCommitActivity.class, next(video));
        // Logged out in the settings, each submit, collect and praise is refused and its button works again.
        start(PersonalSetActivity.class, null).findViewById(R.id.rl_userinfo_logout).performClick();
        // Gives background work time to settle: 20 rounds, each idling the looper 50 ms and
        // sleeping 20 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        type(headline, R.id.et_comment_answer, "恭喜入围");
        headline.findViewById(R.id.tv_comment_submit).performClick();
        // Each refused action re-enables its button, so the wait passes only once the request has
        // come back.
        waitFor(headline.findViewById(R.id.tv_comment_submit)::isEnabled);
        type(write, R.id.et_publish_comment, "很实用");
        write.findViewById(R.id.btn_publish_comment).performClick();
        waitFor(write.findViewById(R.id.btn_publish_comment)::isEnabled);
        assertFalse(headline.isFinishing() || write.isFinishing());
        detail.findViewById(R.id.btn_collect).performClick();
        detail.findViewById(R.id.btn_praise).performClick();
        waitFor(() -> detail.findViewById(R.id.btn_collect).isEnabled() && detail.findViewById(R.id.btn_praise).isEnabled());
    }

    @Test
    public void listVideosPlayOneAndComment() throws Exception {
        user("观众");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type", "1").putExtra("video_type_title", "演讲课程");
        VideoListActivity list = start(VideoListActivity.class, intent);
        waitFor(() -> list.listView.getAdapter().getCount() == 3); // the pull header and videos 101, 104
        list.listView.performItemClick(null, 1, 1);
        VideoDetailActivity detail = start(VideoDetailActivity.class, next(list));
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard player = (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) detail.findViewById(R.id.media_player);
        // The player's URL is set only after the detail loads, so the test waits for it before
        // comparing it with the server's media path.
        waitFor(() -> player.url != null && player.url.length() > 0);
        assertEquals(server + "/media/v101.mp4", player.url);
        detail.findViewById(R.id.tv_commit_comment).performClick();
        VideoCommentCommitActivity write = start(VideoCommentCommitActivity.class, next(detail));
        android.widget.RatingBar stars = (android.widget.RatingBar) write.findViewById(R.id.rating_bar_big_comment);
        tapStars(stars, 4);
        fiveStars(stars, 4);
        type(write, R.id.et_publish_comment, "很实用");
        write.findViewById(R.id.btn_publish_comment).performClick();
        waitFor(write::isFinishing);
        // The last row of the server's comments table must carry the chosen rating as the score
        // "4.0".
        com.google.gson.JsonArray comments = StubServer.table("comments");
        assertEquals("4.0", comments.get(comments.size() - 1).getAsJsonObject().get("score").getAsString());

        MyCommentListTabActivity mine = start(MyCommentListTabActivity.class, null);
        ListView rows = (ListView) mine.findViewById(R.id.editable_list);
        // The fresh user has written exactly one comment, so exactly one row is expected.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Enters edit mode, checks all rows, deletes them and confirms the dialog, after which the
        // list must be empty.
        mine.findViewById(R.id.iv_delete).performClick();
        mine.findViewById(R.id.tv_my_comment_list_check_all).performClick();
        mine.findViewById(R.id.tv_my_comment_list_check_delete).performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
    }

    /**
     * Fixes the screen at 360 by 640 dp, xhdpi, so view positions are the same on every run.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGuestSeesTheMembersVideoUnderItsPlayerWithTheLoginOfferAndTheSharePanelOnlyOnAsk() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("video_type", "1");
        VideoListActivity list = start(VideoListActivity.class, intent);
        waitFor(() -> list.listView.getAdapter().getCount() == 3);
        // Position 2 is the members-only video, opened here by a guest.
        list.listView.performItemClick(null, 2, 2);
        VideoDetailActivity guest = start(VideoDetailActivity.class, next(list));
        TextView buy = (TextView) guest.findViewById(R.id.btn_buy);
        waitFor(() -> guest.getString(R.string.user_to_login).equals(buy.getText().toString()));
        View bar = guest.findViewById(R.id.bar_top);
        int[] barAt = new int[2];
        int[] playerAt = new int[2];
        bar.getLocationInWindow(barAt);
        guest.findViewById(R.id.rl_video_top).getLocationInWindow(playerAt);
        // The player's top edge must sit exactly at the top bar's bottom edge.
        assertEquals(barAt[1] + bar.getHeight(), playerAt[1]);
        assertOnScreen(guest.findViewById(R.id.tv_video_name));
        assertOnScreen(buy);
        View share = guest.findViewById(R.id.ll_share);
        assertFalse(share.isShown() || guest.findViewById(R.id.ll_content).isShown());
        guest.findViewById(R.id.iv_video_share).performClick();
        // Idles the looper so the posted work that shows the share panel has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertOnScreen(guest.findViewById(R.id.share_cancel));
        guest.findViewById(R.id.share_cancel).performClick();
        assertFalse(share.isShown());
    }

    @Test
    public void aPraisedCommentListsItsPraisersAndAPraisersHomeInfo() throws Exception {
        // The detail is opened directly with the headline id and its page URL, and no login.
        NewDetailH5Activity detail = start(NewDetailH5Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewDetailH5Activity.class).putExtra("news_detail_id", "2").putExtra("h5_url", server + "/h5/headline/2"));
        pageLoaded(detail);
        ListView comments = (ListView) detail.findViewById(R.id.nest_list_view);
        waitFor(() -> comments.getAdapter().getCount() > 0);
        int seed = comments.getAdapter().getCount() - 1; // the seed's comment, the oldest, comes last
        assertEquals("期待决赛！", ((HeadLineCommentsDetail) comments.getAdapter().getItem(seed)).content);
        comments.performItemClick(null, seed, 0);
        NewsCommentDetailActivity one = start(NewsCommentDetailActivity.class, next(detail));
        TextView praised = (TextView) one.findViewById(R.id.tv_praise_number);
        // The comment detail shows how many people praised it.
        waitFor(() -> "已有1人赞过".equals(praised.getText().toString()));
        one.findViewById(R.id.ll_praise_all).performClick();
        PraiseListActivity praisers = start(PraiseListActivity.class, next(one));
        praisers.listView.performItemClick(null, 1, 1);
        PersonalHomeInfoActivity info = start(PersonalHomeInfoActivity.class, next(praisers));
        // The praiser's profile fields come from the server's user data.
        TextView position = (TextView) info.findViewById(R.id.tv_user_professional_name_value);
        waitFor(() -> "摄影师".equals(position.getText().toString()));
        assertEquals("陈杰", ((TextView) info.findViewById(R.id.tv_user_really_name_value)).getText().toString());
        assertEquals("默片影像", ((TextView) info.findViewById(R.id.tv_user_company_name_value)).getText().toString());
        assertEquals("上海 徐汇区", ((TextView) info.findViewById(R.id.tv_user_city_name_value)).getText().toString());
    }

    @Test
    public void messagesAndMyComments() throws Exception {
        // the first user comments under a headline; a second one answers it and names the first
        user("甲");
        NewDetailH5Activity detail = start(NewDetailH5Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewDetailH5Activity.class).putExtra("news_detail_id", "1").putExtra("h5_url", server + "/h5/headline/1"));
        detail.findViewById(R.id.btn_click_comment).performClick();
        NewsFeedCommentActivity write = start(NewsFeedCommentActivity.class, next(detail));
        type(write, R.id.et_comment_answer, "第一条");
        write.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(write::isFinishing);
        // Saves the first user's phone before logging in as the second user.
        String first = HaloCollegeUserLoginManager.getValue(write, "login_phone");

        user("乙");
        detail = start(NewDetailH5Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewDetailH5Activity.class).putExtra("news_detail_id", "1").putExtra("h5_url", server + "/h5/headline/1"));
        pageLoaded(detail);
        ListView comments = (ListView) detail.findViewById(R.id.nest_list_view);
        waitFor(() -> comments.getAdapter().getCount() == 1);
        // Clicks reply on a row the adapter builds for position 0, not on a row attached to the
        // list.
        comments.getAdapter().getView(0, null, comments).findViewById(R.id.comment_reply).performClick();
        com.peltebex.weddingvideo.ui.headlines.activity.NewsFeedReplyActivity reply =
                start(com.peltebex.weddingvideo.ui.headlines.activity.NewsFeedReplyActivity.class, next(detail));
        type(reply, R.id.et_comment_reply, "同意 @甲");
        reply.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(reply::isFinishing);

        // Back as the first user, exactly one message, the reply, is expected.
        assertEquals(LoginActivity.RESULT_LOGIN_SUCCESS, shadowOf(logIn(first, "secret1")).getResultCode());
        MyMessageListTabActivity messages = start(MyMessageListTabActivity.class, null);
        ListView replies = (ListView) messages.findViewById(R.id.editable_list);
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 1);

    }

    @Test
    public void collectAHeadlineAndFindItInMyCollections() throws Exception {
        user("收藏");
        NewDetailH5Activity detail = start(NewDetailH5Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewDetailH5Activity.class).putExtra("news_detail_id", "2").putExtra("h5_url", server + "/h5/headline/2"));
        // Leaving waits until the collect button is enabled again, meaning its request has
        // finished.
        View collect = detail.findViewById(R.id.btn_collect);
        collect.performClick();
        waitFor(collect::isEnabled);

        MyCollectionListTabActivity mine = start(MyCollectionListTabActivity.class, null);
        ((android.support.v4.view.ViewPager) mine.findViewById(R.id.my_setting_love_collect_viewpager)).setCurrentItem(1);
        ListView rows = null;
        for (android.support.v4.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionNewsFragment) {
                rows = (ListView) f.getView().findViewById(R.id.editable_list);
            }
        }
        // Copies rows into a final local so the lambda can use it.
        ListView news = rows;
        waitFor(() -> news.getAdapter().getCount() == 1);
        assertEquals("2", ((HeadlineListData) news.getAdapter().getItem(0)).id);
    }

    @Test
    public void changeProfileAndPassword() throws Exception {
        String phone = user("资料");
        ChangeUseInfoActivity info = start(ChangeUseInfoActivity.class, null);
        type(info, R.id.et_user_really_name_value, "王小明");
        info.findViewById(R.id.ll_choose_gender).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        info.findViewById(R.id.ll_choose_city).performClick();
        ListView regions = (ListView) info.findViewById(R.id.lv_address_region);
        // Taps the first region at each of three levels. The resulting text joins the three names
        // with two spaces.
        for (int level = 0; level < 3; level++) {
            regions.performItemClick(regions.getAdapter().getView(0, null, regions), 0, 0);
        }
        assertEquals("上海  上海  黄浦区", ((TextView) info.findViewById(R.id.tv_user_city_name_value)).getText().toString());
        type(info, R.id.et_user_wechat_name_value, "wx123");
        type(info, R.id.et_user_company_name_value, "晓林婚礼工作室");
        type(info, R.id.et_user_professional_name_value, "策划师");
        type(info, R.id.et_user_personal_introduction_value, "十年策划");
        info.findViewById(R.id.tv_save_userinfo).performClick();
        waitFor(info::isFinishing);
        // Reopening the screen must show the saved values loaded back from the server.
        ChangeUseInfoActivity again = start(ChangeUseInfoActivity.class, null);
        TextView name = (TextView) again.findViewById(R.id.et_user_really_name_value);
        waitFor(() -> "王小明".equals(name.getText().toString()));
        assertEquals("十年策划", ((TextView) again.findViewById(R.id.et_user_personal_introduction_value)).getText().toString());

        ChangePasswordActivity pwd = start(ChangePasswordActivity.class, null);
        type(pwd, R.id.et_change_oldpassword, "secret1");
        type(pwd, R.id.et_change_newpassword, "secret2");
        type(pwd, R.id.et_change_newpassword_confirm, "secret2");
        pwd.findViewById(R.id.btn_login_saveok).performClick();
        // The password changes from secret1 to secret2 on the server's store for this phone.
        waitFor(pwd::isFinishing);
        assertEquals("secret2", LoginRoutes.passwords.get(phone));
    }

    @Test
    public void publishAnEvent() throws Exception {
        user("主办");
        ReleaseEventActivity event = start(ReleaseEventActivity.class, null);
        type(event, R.id.et_activity_theme, "婚礼花艺分享会");
        // The start time is set one day ahead and the end time two days ahead.
        pick(event, R.id.rl_activity_start_time, "startPicker", 1);
        pick(event, R.id.rl_activity_end_time, "endPicker", 2);
        type(event, R.id.et_address, "上海市黄浦区");
        type(event, R.id.et_total_people, "30");
        type(event, R.id.et_introduction, "花艺师现场演示");
        type(event, R.id.et_leave_message, "13900001111");
        event.findViewById(R.id.tv_release).performClick();
        waitFor(event::isFinishing);
        // The published event is the last row of the headlines table.
        assertEquals("婚礼花艺分享会", StubServer.table("headlines").get(StubServer.table("headlines").size() - 1)
                .getAsJsonObject().get("headline").getAsString());
    }

    @Test
    public void aGuestSearchesAVideoSeesItsDetailAndReadsAllItsComments() throws Exception {
        SearchVideoListActivity search = start(SearchVideoListActivity.class, null);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("核心逻辑");
        // Triggers the search through the keyboard's search action, not a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView number = (TextView) search.findViewById(R.id.tv_searchnumber);
        waitFor(() -> "共有1个搜索结果".equals(number.getText().toString()));
        ((PullToRefreshListView) search.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView().performItemClick(null, 1, 1);
        VideoDetailActivity detail = start(VideoDetailActivity.class, next(search));
        TextView title = (TextView) detail.findViewById(R.id.tv_video_name);
        waitFor(() -> "婚礼策划的核心逻辑".equals(title.getText().toString()));
        assertEquals("林晓 | 创始人", ((TextView) detail.findViewById(R.id.tv_video_person_name)).getText().toString());
        detail.findViewById(R.id.rl_check_all_comments).performClick();
        VideoCommentCheckActivity all = start(VideoCommentCheckActivity.class, next(detail));
        waitFor(() -> all.listView.getAdapter().getCount() == 2); // the pull header and the seed's comment
    }

    @Test
    public void openingAMembershipIsPaidOnlyWhenPingppAnswersPaid() throws Exception {
        String phone = user("会员");
        VideoListActivity list = start(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type", "1").putExtra("video_type_title", "演讲课程"));
        waitFor(() -> list.listView.getAdapter().getCount() == 3);
        list.listView.performItemClick(null, 2, 2); // video 104, for members only
        VideoDetailActivity detail = start(VideoDetailActivity.class, next(list));
        TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
        waitFor(() -> detail.getString(R.string.btn_open_member).equals(buy.getText().toString()));
        buy.performClick();
        MemberListActivity members = start(MemberListActivity.class, next(detail));
        ListView plans = (ListView) members.findViewById(R.id.lv_member_list);
        waitFor(() -> plans.getAdapter().getCount() == 2);
        // Picks the first of the two plans, then the Alipay row, before paying.
        plans.performItemClick(null, 0, 0);
        MemberOpenActivityByPingpp open = start(MemberOpenActivityByPingpp.class, next(members));
        assertEquals("演讲课程年度会员", ((TextView) open.findViewById(R.id.tv_member_cate)).getText().toString());
        open.findViewById(R.id.rl_alipay).performClick();
        // With no result set, the payment comes back cancelled: a toast shows, no membership is
        // opened and no purchase is listed.
        payThroughPingpp(open);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(MemberOpenActivityByPingpp.isMemberOpened(open));
        PurchaseRecordActivity bought = start(PurchaseRecordActivity.class, null);
        waitFor(bought.findViewById(R.id.ll_no_video_result)::isShown);

        // After the "success" result is set, paying again must close the screen.
        Pingpp.setStandInResult("success");
        payThroughPingpp(open);
        assertTrue(open.isFinishing());
        // After logging out, the membership check is false again.
        start(UserInfoActivity.class, null).findViewById(R.id.rl_userinfo_logout).performClick();
        assertFalse(MemberOpenActivityByPingpp.isMemberOpened(open));
        // A guest still sees the members-only video's detail, and is offered the login.
        list.listView.performItemClick(null, 2, 2);
        VideoDetailActivity guest = start(VideoDetailActivity.class, next(list));
        TextView guestBuy = (TextView) guest.findViewById(R.id.btn_buy);
        waitFor(() -> detail.getString(R.string.user_to_login).equals(guestBuy.getText().toString()));
        assertEquals("婚庆公司的管理实务", ((TextView) guest.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("林晓 | 创始人", ((TextView) guest.findViewById(R.id.tv_video_person_name)).getText().toString());
        // After logging back in, the membership is expected to show again for this account.
        logIn(phone, "secret1");
        waitFor(() -> MemberOpenActivityByPingpp.isMemberOpened(open));
    }

    @Test
    public void aSingleVideoIsBoughtOnlyWhenPingppAnswersPaid() throws Exception {
        user("单买");
        VideoListActivity list = start(VideoListActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("video_type", "4").putExtra("video_type_title", "其他行业在线视频"));
        // Two rows: the pull header and the one video of this type.
        waitFor(() -> list.listView.getAdapter().getCount() == 2);
        list.listView.performItemClick(null, 1, 1);
        // The intent is kept so the same detail can be reopened several times.
        Intent open = next(list);
        VideoDetailActivity detail = start(VideoDetailActivity.class, open);
        TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
        waitFor(() -> detail.getString(R.string.to_buy).equals(buy.getText().toString()));
        buy.performClick();
        PayForSingleVideoActivity pay = start(PayForSingleVideoActivity.class, next(detail));
        assertEquals("¥12.00", ((TextView) pay.findViewById(R.id.tv_video_price)).getText().toString());
        pay.findViewById(R.id.rl_alipay).performClick();
        payThroughPingpp(pay);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // After a cancelled payment a reopened detail still offers the purchase, and its player
        // has no URL.
        VideoDetailActivity locked = start(VideoDetailActivity.class, open);
        waitFor(() -> detail.getString(R.string.to_buy).equals(((TextView) locked.findViewById(R.id.btn_buy)).getText().toString()));
        assertTrue(android.text.TextUtils.isEmpty(((fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) locked.findViewById(R.id.media_player)).url));
        Pingpp.setStandInResult("success");
        payThroughPingpp(pay);
        PaySuccessActivity success = start(PaySuccessActivity.class, next(pay));
        assertEquals("播放时长:25分钟", ((TextView) success.findViewById(R.id.tv_video_length)).getText().toString());
        // The success screen's button opens the bought video, whose player gets its media URL.
        success.findViewById(R.id.btn_member_open).performClick();
        VideoDetailActivity bought = start(VideoDetailActivity.class, next(success));
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard player = (fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) bought.findViewById(R.id.media_player);
        waitFor(() -> (server + "/media/v105.mp4").equals(player.url));
        PurchaseRecordActivity records = start(PurchaseRecordActivity.class, null);
        waitFor(() -> records.listView.getAdapter().getCount() == 2); // the pull header and the video
        // A second user sees that one bought it, buys it too, and a guest then reads two buyers.
        user("再买");
        // A second user sees one buyer. A guest, after that user's purchase, sees two.
        VideoDetailActivity second = start(VideoDetailActivity.class, open);
        waitFor(() -> "1人购买".equals(((TextView) second.findViewById(R.id.tv_anno)).getText().toString()));
        second.findViewById(R.id.btn_buy).performClick();
        PayForSingleVideoActivity pay2 = start(PayForSingleVideoActivity.class, next(second));
        pay2.findViewById(R.id.rl_alipay).performClick();
        Pingpp.setStandInResult("success");
        payThroughPingpp(pay2);
        start(UserInfoActivity.class, null).findViewById(R.id.rl_userinfo_logout).performClick();
        VideoDetailActivity guest = start(VideoDetailActivity.class, open);
        waitFor(() -> "2人购买".equals(((TextView) guest.findViewById(R.id.tv_anno)).getText().toString()));
    }

    /** Taps the pay button and hands the Ping++ stand-in's answer back to the screen. */
    private static void payThroughPingpp(Activity screen) throws Exception {
        // Taps pay and peeks until an intent is queued. Peeking leaves the intent in the queue for
        // next() to take.
        screen.findViewById(R.id.btn_member_open).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent charge = next(screen);
        PaymentActivity pingpp = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        waitFor(pingpp::isFinishing);
        // Delivers PaymentActivity's result code and data back to the paying screen as its
        // activity result.
        shadowOf(screen).receiveResult(charge, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
    }

    /** The web view reports the headline's page loaded, as the device's would. */
    private static void pageLoaded(NewDetailH5Activity detail) {
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.progressWebView);
        // Calls the web view client's onPageFinished with the current URL, as a device would after
        // loading the page.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    private static void pick(Activity a, int row, String field, int days) {
        a.findViewById(row).performClick();
        // Reads the picker from the named field by reflection, so the field name must match the
        // screen's.
        com.bigkoo.pickerview.TimePickerView picker = ReflectionHelpers.getField(a, field);
        // Adds whole days of 86400000 ms as a long, so two days gives 172800000 ms with no int
        // overflow.
        picker.setTime(new Date(System.currentTimeMillis() + days * 86400000L));
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void scanAQrCodeGivenToTheCamera() throws Exception {
        MipcaActivityCaptureActivity scan = start(MipcaActivityCaptureActivity.class, null);
        // Starts the capture path with no real surface.
        scan.surfaceCreated(null);
        BitMatrix qr = new QRCodeWriter().encode("http://127.0.0.1/score", BarcodeFormat.QR_CODE, 200, 200);
        // Builds a 200 by 200 frame with one luminance byte per pixel, row by row. Dark modules
        // become 0 and light modules 255.
        byte[] frame = new byte[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * 200 + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Feeds the frame to CameraManager as a preview frame from the camera.
        CameraManager.get().onPreviewFrame(frame, 200, 200);
        waitFor(scan::isFinishing);
        // The decoded text comes back in the result's "extra_id" extra.
        assertEquals("http://127.0.0.1/score", next(scan).getStringExtra("extra_id"));
    }
}
