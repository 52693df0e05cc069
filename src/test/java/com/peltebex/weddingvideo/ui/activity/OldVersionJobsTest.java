/*
 * Drives the app's screens under Robolectric against a stub server and checks each account and
 * video task end to end, from registration and login to search, playback, comments, collections
 * and feedback. Each test starts from a home screen built while logged out. The helpers chain
 * screens by clicking a view, taking the intent the click started and building that activity from
 * it. Results that a real device would route back to the caller are handed over explicitly with
 * receiveResult. The stub server's recorded codes, passwords and feedback are read back to confirm
 * what each screen sent.
 */
package com.peltebex.weddingvideo.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.dbhelper.SearchHistoryHelper;
import com.peltebex.weddingvideo.ui.activity.login.ForgetPasswordActivity;
import com.peltebex.weddingvideo.ui.activity.login.LoginActivity;
import com.peltebex.weddingvideo.ui.activity.login.RegisterActivity;
import com.peltebex.weddingvideo.ui.activity.main.CommentActivity;
import com.peltebex.weddingvideo.ui.activity.main.SearchVideoListActivity;
import com.peltebex.weddingvideo.ui.activity.main.VideoDetailActivity;
import com.peltebex.weddingvideo.ui.activity.main.VideoListActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.ChangePasswordActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.MyCollectionListActivity;
import com.peltebex.weddingvideo.ui.activity.userinfo.MyCommentListActitivy;
import com.peltebex.weddingvideo.ui.activity.userinfo.UserInfoActivity;
import com.peltebex.weddingvideo.ui.fragment.MainActivity;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.activity.CropImageActivity;
import com.peltebex.app.cropimage.ClipImageLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.peltebex.library.special.ui.user.ui.FindPasswordActivity;
import cn.peltebex.library.special.ui.user.ui.UserActivity;
import cn.peltebex.library.special.ui.user.util.LoginUtil;
import cn.peltebex.library.special.view.flowtag.FlowTagLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import java.io.File;
import java.io.FileOutputStream;
import server.LoginRoutes;
import server.StubServer;
import server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest version's jobs, through its screens as it joins them: its home (study and "my" tabs),
 * password login, register, forgot and change password, video lists, search, detail and play,
 * comments, collections and advice.
 */
public class OldVersionJobsTest extends AppTestBase {
    /**
     * Counter behind each fresh phone number; it is static, so it keeps rising across test methods
     * and no two registrations in a run share a number (the third call gives 13900000003).
     */
    private static int phones;
    /**
     * Home screen under test; loggedIn replaces it with one built after the login is saved.
     */
    private MainActivity main;
    /**
     * Intent that opened the login screen, kept by openLogin so the login result can be delivered
     * back to the home as the answer to that request.
     */
    private Intent loginIntent;

    @Before
    public void loggedOut() {
        // Clearing the stored user before the home is built is what makes the "my" tab open the
        // login screen instead of the user center.
        HaloCollegeUserLoginManager.deleteUserInfo(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void registerWithPhoneCodeAndPassword() throws Exception {
        RegisterActivity reg = next(openLogin(), RegisterActivity.class, R.id.tv_regist);
        // "%04d" pads the counter to four digits, e.g. 5 becomes 0005, giving an 11-digit number;
        // past 9999 it would grow to 12 digits.
        String phone = "1390000" + String.format("%04d", ++phones);
        // A six-digit phone is refused before any request, so the toast is read at once, with no
        // wait.
        fillRegister(reg, "139000", "1234", "pw1234");
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("请查看你输入的手机号是否正确", ShadowToast.getTextOfLatestToast());
        // The real phone with a code that is not yet known; after the code is sent, registering
        // with it brings the code error toast.
        fillRegister(reg, phone, "0000", "pw1234");
        reg.findViewById(R.id.btn_sendyzm).performClick();
        waitToast("验证码发送成功，请注意查看手机信息");
        reg.findViewById(R.id.btn_regist).performClick();
        waitToast("验证码错误");
        // The code the stub server recorded for this phone is the one that passes.
        type(reg, R.id.et_yzm, StubServer.codes.get(phone));
        reg.findViewById(R.id.btn_regist).performClick();
        waitFor(reg::isFinishing);
        // On success the screen finishes with result code 1001, the server holds the password and
        // the nickname is stored locally under "login_username".
        assertEquals(1001, shadowOf(reg).getResultCode());
        assertEquals("pw1234", LoginRoutes.passwords.get(phone));
        assertEquals("昵称" + phone, HaloCollegeUserLoginManager.getValue(reg, "login_username"));
    }

    @Test
    public void logInWithPasswordFromTheMyTab() throws Exception {
        String phone = account("pw1234");
        LoginActivity login = openLogin();
        logIn(login, phone, "wrong1");
        waitToast("手机号或密码错误");
        logIn(login, phone, "pw1234");
        waitFor(login::isFinishing);
        // The finished login's result reaches the home only through this explicit hand-over;
        // idling the main looper then runs the updates it posts.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ("昵称" + phone).equals(((TextView) main.findViewById(R.id.tv_usercenter_username)).getText().toString()));
    }

    @Test
    public void resetTheForgottenPasswordWithACode() throws Exception {
        String phone = account("pw1234");
        ForgetPasswordActivity forget = next(openLogin(), ForgetPasswordActivity.class, R.id.tv_forgetkey);
        type(forget, R.id.et_forget_phonenumber, phone);
        ShadowToast.reset(); // registering showed the same toast
        forget.findViewById(R.id.btn_forget_resend).performClick();
        waitToast("验证码发送成功，请注意查看手机信息");
        type(forget, R.id.et_forget_yzm, StubServer.codes.get(phone));
        type(forget, R.id.et_fotget_password, "new123");
        // A mismatched confirmation is checked on the screen itself, so its toast is read without
        // waiting.
        type(forget, R.id.et_forget_comfirm_password, "new124");
        forget.findViewById(R.id.btn_forget_done).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_forget_comfirm_password, "new123");
        forget.findViewById(R.id.btn_forget_done).performClick();
        waitToast("密码修改成功，请重新登录");
        assertEquals("new123", LoginRoutes.passwords.get(phone));
    }

    @Test
    public void changeThePasswordFromUserInfo() throws Exception {
        String phone = loggedIn("pw1234");
        main.findViewById(R.id.rl_usercenter_userinfo).performClick();
        UserInfoActivity info = started(main, UserInfoActivity.class);
        assertOnScreen(info.findViewById(R.id.rl_userinfo_changepassword));
        // For a password account the nickname row stays hidden.
        assertFalse(info.findViewById(R.id.ll_nickname).isShown());
        ChangePasswordActivity change = next(info, ChangePasswordActivity.class, R.id.rl_userinfo_changepassword);
        // The checks come in this order: the mismatch is caught locally first, then the server
        // refuses the wrong old password, and only the right one changes it.
        changePassword(change, "bad123", "new123", "new124");
        assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        changePassword(change, "bad123", "new123", "new123");
        waitToast("原始密码输入错误，请重新输入");
        changePassword(change, "pw1234", "new123", "new123");
        waitToast("密码修改成功");
        assertEquals("new123", LoginRoutes.passwords.get(phone));
        assertOnScreen(info.findViewById(R.id.rl_userinfo_logout));
        info.findViewById(R.id.rl_userinfo_logout).performClick();
        // Logging out finishes the user info screen with EXIT_OUT as its result.
        assertEquals(UserInfoActivity.EXIT_OUT, shadowOf(info).getResultCode());
        assertTrue(info.isFinishing());
    }

    @Test
    public void pickAnAvatarFromTheAlbumsAndOpenItsCrop() throws Exception {
        loggedIn("pw1234");
        main.findViewById(R.id.rl_usercenter_userinfo).performClick();
        UserInfoActivity info = started(main, UserInfoActivity.class);
        assertOnScreen(info.findViewById(R.id.rl_userinfo_chuangeicon));
        info.findViewById(R.id.rl_userinfo_chuangeicon).performClick();
        info.findViewById(R.id.tv_albums).performClick();
        // Taking the intent here also removes it, so the next started activity read is the crop
        // screen.
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery hands back its row of the chosen image, whose file it keeps.
        File photo = new File(info.getCacheDir(), "photo.png");
        // A real 300×300 PNG on disk gives the crop screen a file it can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The "media" authority now resolves to Gallery, so the picked content URI reads back the
        // path of the file written above.
        ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getPath()));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        CropImageActivity crop = started(info, CropImageActivity.class);
        // A drawable in the zoom view shows that the crop screen loaded the picked file.
        assertNotNull(((ClipImageLayout) crop.findViewById(R.id.id_clipImageLayout)).getmZoomImageView().getDrawable());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void listVideosByRankAndSearchThem() throws Exception {
        TextView all = (TextView) main.findViewById(R.id.tv_totalvideo);
        // The home counts the five seeded videos in its total text.
        waitFor(() -> "全部5个视频".equals(all.getText().toString()));
        ListView every = (ListView) next(main, VideoListActivity.class, R.id.tv_totalvideo)
                .findViewById(R.id.pull_to_refresh_listview).findViewById(android.R.id.list);
        // The pull-to-refresh header is an adapter item too, hence six.
        waitFor(() -> every.getAdapter().getCount() == 6); // the pull header and the five videos
        VideoListActivity list = next(main, VideoListActivity.class, R.id.tv_month);
        ListView rows = (ListView) list.findViewById(R.id.pull_to_refresh_listview).findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter().getCount() > 5);
        // Position 1 is the first video, since position 0 is the header.
        assertEquals("婚礼策划的核心逻辑", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_title)).getText().toString());
        SearchVideoListActivity search = next(main, SearchVideoListActivity.class, R.id.iv_search);
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("周远");
        // Typing lists the found videos with their guest and position, then the search key counts them.
        ListView found = (ListView) search.findViewById(R.id.lv_search);
        waitFor(() -> found.isShown() && found.getChildCount() == 2);
        assertOnScreen(found.getChildAt(1));
        // Each text in the row must have real height, not a zero-height line.
        tall(found.getChildAt(1), R.id.tv_index_title, R.id.tv_index_name, R.id.tv_index_position);
        assertEquals("对话金牌主持人 周远 首席主持人", texts(found.getChildAt(0), R.id.tv_index_title, R.id.tv_index_name, R.id.tv_index_position));
        // The IME search action is what fills in the result count.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView number = (TextView) search.findViewById(R.id.tv_searchnumber);
        waitFor(() -> "共有2个搜索结果".equals(number.getText().toString()));
        // The next search shows the word in its history, and the delete control removes it.
        search = next(main, SearchVideoListActivity.class, R.id.iv_search);
        // Focusing the box is the step before the saved history is expected to list.
        search.findViewById(R.id.et_search).requestFocus();
        ListView history = (ListView) search.findViewById(R.id.lv_video_record);
        waitFor(() -> history.getChildCount() == 1);
        assertEquals("周远", texts(history.getChildAt(0), R.id.tv_record));
        assertOnScreen(history.getChildAt(0));
        tall(history.getChildAt(0), R.id.tv_record, R.id.iv_delete);
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Deletion clears both the list on screen and the stored history.
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(SearchHistoryHelper.getInstance(search).queryAll().isEmpty());
        // A hot word after a pull-up past the last page lists only that word's videos.
        FlowTagLayout words = (FlowTagLayout) search.findViewById(R.id.flow_layout);
        // The hot words load as five tags.
        waitFor(() -> words.getChildCount() == 5);
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.pull_to_refresh_listview);
        ListView videos = pull.getRefreshableView();
        words.getChildAt(0).performClick();
        waitFor(() -> videos.getChildCount() == 2); // the pull header and 婚礼策划的核心逻辑
        // The hot word's single page is already loaded, so pulling up only brings the
        // bottom-reached toast.
        pullUp(pull);
        waitToast("已经加载到最底部");
        // Clearing toasts lets the wait below tell a new toast from the bottom-reached one.
        ShadowToast.reset();
        assertOnScreen(words.getChildAt(1));
        words.getChildAt(1).performClick();
        // Either a toast or a changed first row ends the wait, so a failing load is not mistaken
        // for a slow one; the assertions then decide.
        waitFor(() -> ShadowToast.shownToastCount() > 0 || !"婚礼策划的核心逻辑".equals(texts(videos.getChildAt(1), R.id.tv_title)));
        // Two items means the header plus exactly one video for the second word.
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals("对话金牌主持人", texts(videos.getChildAt(1), R.id.tv_title));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theStudyTabsGridsShowEachVideoAndOpenIt() throws Exception {
        GridView grid = (GridView) main.findViewById(R.id.layout_gridview_new);
        // One cell for each of the five seeded videos.
        waitFor(() -> grid.getChildCount() == 5);
        View cell = grid.getChildAt(0);
        assertEquals("林晓 创始人", texts(cell, R.id.item_video_person_name, R.id.item_video_person_employee));
        tall(cell, R.id.item_video_img, R.id.item_video_person_name, R.id.item_video_person_employee);
        // Position 0 opens the first video, whose data travels as the serializable extra
        // "video_data".
        grid.performItemClick(cell, 0, 0);
        VideoDetailActivity detail = started(main, VideoDetailActivity.class);
        assertEquals("婚礼策划的核心逻辑", ((VideoData) detail.getIntent().getSerializableExtra("video_data")).title);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openAVideoAndPlayIt() throws Exception {
        VideoDetailActivity detail = openVideo();
        TextView name = (TextView) detail.findViewById(R.id.tv_video_name);
        waitFor(() -> "婚礼策划的核心逻辑".equals(name.getText().toString()));
        // The cover and its play button stand right under the top bar, the texts below them.
        int[] barAt = new int[2];
        int[] coverAt = new int[2];
        detail.findViewById(R.id.bar_top).getLocationInWindow(barAt);
        detail.findViewById(R.id.img_video_top).getLocationInWindow(coverAt);
        // Index 1 holds the y coordinate, so the cover's top must equal the bar's bottom; for
        // example, a bar at y 0 that is 96 px high puts the cover at 96.
        assertEquals(barAt[1] + detail.findViewById(R.id.bar_top).getHeight(), coverAt[1]);
        assertOnScreen(name);
        detail.findViewById(R.id.btn_video_play).performClick();
        // The expected URL is the seed's first video with "{base}" replaced by the stub server's
        // address, read from the full-screen player the play button opens.
        assertEquals(StubServer.seed.getAsJsonArray("videos").get(0).getAsJsonObject().get("url").getAsString().replace("{base}", server),
                ((JCVideoPlayer) detail.findViewById(JCVideoPlayer.FULLSCREEN_ID)).url);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void commentOnAVideoAndListMyComments() throws Exception {
        VideoDetailActivity guest = openVideo();
        guest.findViewById(R.id.btn_publish_comment).performClick();
        // A guest gets a toast and is sent to the login screen instead of posting.
        assertEquals("未登录不可以评论哦", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        loggedIn("pw1234");
        // A detail screen opened after login, so it reads the stored user.
        VideoDetailActivity detail = openVideo();
        type(detail, R.id.et_publish_comment, "讲得真好");
        detail.findViewById(R.id.btn_publish_comment).performClick();
        waitToast("评论发表成功");
        // The comment page's rating takes a tap on its fourth star, and its rows show five stars
        // and the commenter's picture.
        CommentActivity page = next(detail, CommentActivity.class, R.id.rbtn_comment);
        ListView comments = (ListView) page.findViewById(R.id.lv_comment_video);
        waitFor(() -> comments.getChildCount() == 2);
        RatingBar stars = (RatingBar) page.findViewById(R.id.rating_bar_big_comment);
        // Tapping the fourth star should leave the big rating at four of five stars.
        tapStars(stars, 4);
        fiveStars(stars, 4);
        type(page, R.id.et_publish_comment, "值得再看");
        page.findViewById(R.id.btn_publish_comment).performClick();
        waitToast("评论发表成功");
        waitFor(() -> comments.getChildCount() == 3);
        fiveStars((RatingBar) comments.getChildAt(0).findViewById(R.id.video_comment_rating), 4);
        // The avatar is 40 dp high; at xhdpi, density 2, that is 80 px.
        assertEquals(dp(page, 40), comments.getChildAt(2).findViewById(R.id.video_comment_avatar).getHeight());
        // The home's comment list entry opens the user's comments, and the new rating shows there
        // too.
        MyCommentListActitivy mine = next(main, MyCommentListActitivy.class, R.id.rl_usercenter_mycommentlist);
        ListView rows = (ListView) mine.findViewById(R.id.lv_mycommentlist);
        waitFor(() -> rows.getChildCount() == 2);
        fiveStars((RatingBar) rows.getChildAt(0).findViewById(R.id.rb_mycommentlist), 4);
    }

    @Test
    public void collectAVideoAndSeeItInMyCollections() throws Exception {
        loggedIn("pw1234");
        VideoDetailActivity detail = openVideo();
        RadioButton collect = (RadioButton) detail.findViewById(R.id.rbtn_collect);
        collect.performClick();
        // Success shows in the radio button's text switching to the collected string.
        waitFor(() -> detail.getString(R.string.video_details_collected).equals(collect.getText().toString()));
        // The screen asks for its list once resumed; a tap on the delete control right then, before
        // its window is drawn and the reply is in, finds nothing to edit.
        main.findViewById(R.id.rl_usercenter_mycollectionlist).performClick();
        ActivityController<MyCollectionListActivity> opening = Robolectric.buildActivity(MyCollectionListActivity.class,
                shadowOf(main).getNextStartedActivity()).create().start().postCreate(null).resume();
        MyCollectionListActivity mine = opening.get();
        mine.findViewById(R.id.iv_delete).performClick();
        // Only now is the window attached and drawn.
        opening.visible();
        ListView rows = (ListView) mine.findViewById(R.id.lv_mycollectionlist);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Delete mode, select all, delete and confirm in the dialog must leave the list empty.
        mine.findViewById(R.id.iv_delete).performClick();
        mine.findViewById(R.id.tv_mycommentlist_selectall).performClick();
        mine.findViewById(R.id.tv_mycommentlist_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_delete_ok).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void sendAdvice() throws Exception {
        loggedIn("pw1234");
        main.findViewById(R.id.rl_usercenter_advice).performClick();
        // The advice form is a dialog, so its views are found through the latest dialog.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.et_advice_content), "希望多些主持课程");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_advice_submit).performClick();
        waitToast("成功");
        // Only the end of the last feedback is compared, since the server stores more than the
        // text.
        assertTrue(UserRoutes.feedbacks.get(UserRoutes.feedbacks.size() - 1).endsWith("希望多些主持课程"));
    }

    @Test
    public void registerLogInAndResetThePasswordOnTheWebPagesAccountScreen() throws Exception {
        // A bare activity serves as the caller, as a web page's host screen would.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Each login round opens the account screen with request code 1001.
        LoginUtil.startActivityForResult(page, 1001);
        UserActivity user = started(page, UserActivity.class);
        assertTrue(user.findViewById(R.id.user_login_panel).isShown());
        String phone = "1390000" + String.format("%04d", ++phones);
        user.findViewById(R.id.user_register_account).performClick();
        type(user, R.id.user_register_phone, phone);
        user.findViewById(R.id.user_register_phone_send).performClick();
        // Sending the code reveals the panel for code, nickname and password.
        waitFor(user.findViewById(R.id.user_register_info_panel)::isShown);
        type(user, R.id.user_register_code, StubServer.codes.get(phone));
        type(user, R.id.user_register_nickname, "昵称" + phone);
        type(user, R.id.user_register_password, "pw1234");
        type(user, R.id.user_register_password_confirmation, "pw1234");
        user.findViewById(R.id.user_register_info_send).performClick();
        waitToast("登录成功");
        assertEquals("pw1234", LoginRoutes.passwords.get(phone));
        // The account is saved as "acount" in the "user_info" preferences, and the screen finishes
        // with result code 10201.
        assertEquals(phone, user.getSharedPreferences("user_info", Activity.MODE_PRIVATE).getString("acount", null));
        assertEquals(10201, shadowOf(user).getResultCode());
        assertTrue(user.isFinishing());

        LoginUtil.startActivityForResult(page, 1001);
        user = started(page, UserActivity.class);
        type(user, R.id.user_login_account, phone);
        type(user, R.id.user_login_password, "wrong1");
        user.findViewById(R.id.user_btn_login).performClick();
        waitToast("手机号或密码错误");
        // A wrong password keeps the screen open.
        assertTrue(!user.isFinishing());
        type(user, R.id.user_login_password, "pw1234");
        user.findViewById(R.id.user_btn_login).performClick();
        waitToast("登录成功");
        assertEquals(10201, shadowOf(user).getResultCode());
        assertTrue(user.isFinishing());

        LoginUtil.startActivityForResult(page, 1001);
        user = started(page, UserActivity.class);
        FindPasswordActivity find = next(user, FindPasswordActivity.class, R.id.user_password_forget);
        type(find, R.id.user_login_emailphone, phone);
        find.findViewById(R.id.user_findpassword_next).performClick();
        waitFor(find.findViewById(R.id.user_findpassword_second_panel)::isShown);
        // A wrong code is refused and the screen stays with what was typed.
        type(find, R.id.user_findpassword_identifyingcode, "0000".equals(StubServer.codes.get(phone)) ? "1111" : "0000");
        type(find, R.id.user_findpassword_new, "new123");
        type(find, R.id.user_findpassword_new_next, "new123");
        find.findViewById(R.id.user_findpassword_finish).performClick();
        waitToast("验证码错误");
        assertFalse(find.isFinishing());
        type(find, R.id.user_findpassword_identifyingcode, StubServer.codes.get(phone));
        find.findViewById(R.id.user_findpassword_finish).performClick();
        waitToast("密码修改成功，请重新登录");
        assertEquals("new123", LoginRoutes.passwords.get(phone));
    }

    @Test
    public void theShellsCopyOfTheAccountScreenShowsItsPanelsAndTriesItsLogin() throws Exception {
        Activity user = Robolectric.buildActivity(com.peltebex.weddingvideo.ui.activity.login.UserActivity.class).setup().get();
        assertTrue(user.findViewById(R.id.user_login_panel).isShown());
        // Twenty rounds of 50 ms of looper time and 20 ms of real time, one second and 0.4 s in
        // all, give any startup work time to send a login.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("no login is sent before the user taps login", ShadowToast.getTextOfLatestToast() == null);
        type(user, R.id.user_login_account, "13800000000");
        type(user, R.id.user_login_password, "wrong1");
        user.findViewById(R.id.user_btn_login).performClick();
        waitToast("手机号或密码错误");
    }

    // ---- helpers ----

    /** The "my" tab without a login opens the login screen, as the home does. */
    private LoginActivity openLogin() {
        ((RadioButton) main.findViewById(R.id.rbtn_my)).setChecked(true);
        // Peeking leaves the intent queued, so started can still take it.
        loginIntent = shadowOf(main).peekNextStartedActivity();
        return started(main, LoginActivity.class);
    }

    /** A registered phone with the password, through the register screen. */
    private String account(String password) throws Exception {
        String phone = "1390000" + String.format("%04d", ++phones);
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code is left empty at first because it exists only after the send.
        fillRegister(reg, phone, "", password);
        reg.findViewById(R.id.btn_sendyzm).performClick();
        // Waiting for the stub server to record the code avoids typing null.
        waitFor(() -> StubServer.codes.containsKey(phone));
        type(reg, R.id.et_yzm, StubServer.codes.get(phone));
        reg.findViewById(R.id.btn_regist).performClick();
        waitFor(reg::isFinishing);
        // Registering saves the user locally; clearing it leaves the caller logged out with a
        // ready account.
        HaloCollegeUserLoginManager.deleteUserInfo(reg);
        return phone;
    }

    /** Registers and logs in, and opens the "my" tab. */
    private String loggedIn(String password) throws Exception {
        String phone = account(password);
        LoginActivity login = openLogin();
        logIn(login, phone, password);
        waitFor(login::isFinishing);
        // The home is rebuilt so that it reads the saved login; the old one still shows the
        // logged-out tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbtn_my)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return phone;
    }

    private VideoDetailActivity openVideo() throws Exception {
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, new Intent()
                .putExtra("video_type_tag", VideoListActivity.NEW_PASS)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.pull_to_refresh_listview).findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter().getCount() > 5);
        // Position 1 skips the pull header; the view may be null because only the position is
        // used.
        rows.performItemClick(null, 1, 0);
        return started(list, VideoDetailActivity.class);
    }

    private void fillRegister(Activity reg, String phone, String code, String password) {
        type(reg, R.id.et_telephone, phone);
        type(reg, R.id.et_yzm, code);
        // The nickname is "昵称" plus the phone, the value the registration test expects to find
        // stored.
        type(reg, R.id.et_nickname, "昵称" + phone);
        type(reg, R.id.et_company, "婚礼公司");
        type(reg, R.id.et_wechat, "wx" + phone);
        type(reg, R.id.et_password, password);
    }

    private void logIn(Activity login, String phone, String password) {
        type(login, R.id.et_phone_number, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** A finger drags the list up from its middle, past the footer's height, as at its end. */
    private static void pullUp(View list) {
        // All events share one down time, and later events are 20 ms apart, as one continuous
        // gesture.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        // The first move of 50 px starts the drag; the second reaches 450 px above the middle
        // before the finger lifts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, y - 450, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y - 450, 0));
    }

    private void changePassword(Activity change, String old, String fresh, String confirm) {
        type(change, R.id.et_change_oldpassword, old);
        type(change, R.id.et_change_newpassword, fresh);
        type(change, R.id.et_change_newpassword_confirm, confirm);
        change.findViewById(R.id.btn_login_saveok).performClick();
    }

    /**
     * Looks the view up on the activity and types into it.
     */
    private static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    /**
     * The view must be an EditText, otherwise the cast throws.
     */
    private static void type(android.view.View v, String text) {
        ((EditText) v).setText(text);
    }

    /**
     * Joins the texts of the given views with single spaces, e.g. title, name and position become
     * "A B C"; if the first text is empty the second gets no leading space, since the separator
     * depends on the builder's length.
     */
    private static String texts(View row, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return out.toString();
    }

    /** Each view is at least 10dp high: a line of text, a picture or a control, not a hairline. */
    private static void tall(View row, int... ids) {
        for (int id : ids) {
            // 10 dp in pixels, e.g. 20 px at xhdpi density 2.
            assertTrue(row.findViewById(id).getHeight() >= 10 * row.getResources().getDisplayMetrics().density);
        }
    }

    private static int dp(Activity a, int dp) {
        // Rounds to the nearest pixel; 40 dp at density 1.5 gives 60.
        return Math.round(dp * a.getResources().getDisplayMetrics().density);
    }

    private static void waitToast(String text) throws Exception {
        // Only the latest toast is compared, so an earlier toast with the same text would satisfy
        // the wait unless toasts are reset.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the view and starts the screen that the click started. */
    private static <T extends Activity> T next(Activity from, Class<T> type, int id) {
        // The click must start an activity on the same screen, or started fails.
        from.findViewById(id).performClick();
        return started(from, type);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // Taking the intent removes it from the queue, so each started activity is consumed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent it was started with, so extras such as
        // "video_data" reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The device's gallery: every image row it is asked for is the one file. */
    private static class Gallery extends ContentProvider {
        /**
         * Path of the image file that every query returns.
         */
        private final String path;

        Gallery(String path) {
            this.path = path;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // addRow needs as many values as there are columns, so the query must ask for exactly
            // one column.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{path});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts store nothing and return null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
