/*
 * Drives the course screens, the newer CourseDetailV2Activity and the older CourseDetailActivity,
 * through Robolectric against StubServer and PayRoutes, then checks playback, the saved play
 * position, prices, orders, comments and collecting. Before each test it sets a 600000 ms player
 * duration and calls logIn, which takes a new phone number from the static counter, so each test
 * runs as a fresh account. Tests move from screen to screen with next, which reads the intent the
 * previous activity started and builds that activity from it. open and olderScreen return only
 * once the page title is filled. onScreenBelow compares view positions, so the tests first call
 * layOut to give the window its 1080x1920 size. tap, withText, next and layOut are public static,
 * and FeedJobsTest reuses them.
 */
package com.peltebex.weddingvideo.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltebex.app.pay.wechat.api.WechatPay;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.DetailCoverVideo;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.manager.VideoProgressDao;
import com.peltebex.weddingvideo.usercenter.BrowseFootPrintsActivity;
import com.peltebex.weddingvideo.usercenter.bean.VisitItem;
import com.peltebex.weddingvideo.video.CourseDetailActivity;
import com.peltebex.weddingvideo.video.VideoOrderConfirmActivity;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PayRoutes;
import server.StubServer;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_NORMAL;
import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course detail and playback with its definition switch and footprint, comments and collecting
 * against the stand-in server, and the rules they rest on: the paywall, autoplay on
 * Wi-Fi, the saved play position and the refused empty comment.
 */
public class CourseJobsTest extends AppTestBase {
    /**
     * Counts logins for as long as the class is loaded, so each call to logIn, in any test, asks
     * for a code for a phone number no earlier call used.
     */
    private static int user = 0;

    @Before
    public void loggedIn() throws Exception {
        // Set before logIn and before any activity is built, so every player in the test gets this
        // 600000 ms length; the seeks below, up to 120000 ms, fall inside it.
        GSYVideoManager.setStandInDuration(600000);
        logIn();
    }

    /** Logs a new user in through the code login screen. */
    public static void logIn() throws Exception {
        // Ends any session an earlier test left, so the login screen starts logged out.
        LogoutHelper.clearUserSession(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The counter fills the last four digits, zero-padded: the first login uses "13912000001"
        // and the second "13912000002". Past 9999 the suffix grows to five digits and stays
        // unique.
        final String phone = "1391200" + String.format("%04d", ++user);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        // Polls until StubServer has recorded a code for this phone, which shows the code request
        // arrived; the next line reads the code from StubServer.codes.
        waitFor(() -> StubServer.codes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_ver_code)).setText(StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        // The login screen finishes itself only after a successful submit, so this wait ends once
        // the user is logged in.
        waitFor(login::isFinishing);
        // The page that opened the login reads the new login state when it resumes.
        library.manager.AppStateManager.getCurrentState();
    }

    @Test
    public void aFreeCoursePlaysSwitchesEpisodesAndDefinitionAndShowsInTheFootprints() throws Exception {
        // With setting 0 the free course below plays as soon as it opens, without an active Wi-Fi
        // network; autoplayWaitsForWifiUnderTheDefaultSetting covers the case where this is not
        // set.
        AutoPlaySettings.setAutoPlaySetting(RuntimeEnvironment.getApplication(), 0);
        // From the start: the home tab lists the free course 1; its row opens the course page.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
        // tap polls until a view with this title is shown and then clicks its nearest clickable
        // ancestor; next then asserts that the home screen started the course page and builds it
        // from that intent.
        tap(home, "婚礼策划入门");
        CourseDetailV2Activity page = next(home, CourseDetailV2Activity.class);
        final TextView title = (TextView) page.findViewById(R.id.tv_title);
        // The title stays empty until the course detail has loaded, so the assertions below run
        // against the loaded page.
        waitFor(() -> title.getText().length() > 0);
        DetailCoverVideo player = (DetailCoverVideo) page.findViewById(R.id.dcv_main);
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("什么是婚礼策划", player.getTitleTextView().getText().toString());
        assertEquals("高清", ((TextView) player.findViewById(R.id.switchSize)).getText().toString());
        // lastPosition follows the seek, and the episode switch below is compared with it.
        player.seekTo(120000);
        assertEquals(120000, player.lastPosition);

        // Lays the window out at 1080x1920 after the click so that titles and episode rows have
        // positions for onScreenBelow and a view holder exists for position 1.
        page.findViewById(R.id.fl_act).performClick();
        layOut(page.getWindow().getDecorView());
        onScreenBelow(player, title);
        RecyclerView episodes = (RecyclerView) page.findViewById(R.id.rv_act);
        onScreenBelow(player, episodes);
        // Clicks the course's second episode.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("与新人沟通", player.getTitleTextView().getText().toString());
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(0, player.lastPosition); // nothing saved: it starts at 0, not where the last one was

        // The definition dialog lists the episode's sources; picking one plays its address from
        // the same position.
        player.seekTo(30000);
        // The definition dialog's ListView gets child rows only once it is laid out, so the rows
        // are read after layOut.
        player.findViewById(R.id.switchSize).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.switch_dialog_list);
        layOut(rows.getRootView());
        assertEquals("流畅", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("高清", ((TextView) rows.getChildAt(1)).getText().toString());
        // Picks row 0. The idle of 500 ms lets the switch finish on the main looper before the
        // button text is checked.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("流畅", ((TextView) player.findViewById(R.id.switchSize)).getText().toString());
        // Releasing the player stores its position. Progress is keyed by the episode's src, with
        // {base} replaced by the test server, plus the definition. Here row 0 gives
        // "?definition=FD" for episode 1, and the stored value is the 30000 reached before the
        // switch.
        GSYVideoManager.releaseAllVideos();
        String url = StubServer.str(StubServer.find("courses", "1").getAsJsonArray("episodes").get(1).getAsJsonObject(), "src")
                .replace("{base}", server) + "?definition=FD";
        assertEquals(30000, VideoProgressDao.getInstance().queryProgress(RuntimeEnvironment.getApplication(), url));

        // 我的 → 浏览足迹 lists the opened course.
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_visit_record).performClick();
        BrowseFootPrintsActivity footprints = next(home, BrowseFootPrintsActivity.class);
        // Footprint rows are VisitItem instances, and only VisitListItem rows carry a title, so
        // the check filters on that type first.
        waitFor(() -> footprints.items.stream().anyMatch(row -> row instanceof VisitItem.VisitListItem
                && "婚礼策划入门".equals(((VisitItem.VisitListItem) row).title)));
    }

    @Test
    public void aPaidCourseShowsItsPricesAndDoesNotPlay() throws Exception {
        AutoPlaySettings.setAutoPlaySetting(RuntimeEnvironment.getApplication(), 0);
        // Course 4 is paid and not bought, so even with autoplay setting 0 the player stays in
        // CURRENT_STATE_NORMAL and the buy bar shows.
        CourseDetailV2Activity page = open("4");
        DetailCoverVideo player = (DetailCoverVideo) page.findViewById(R.id.dcv_main);
        assertEquals(CURRENT_STATE_NORMAL, player.getCurrentState());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_buy).getVisibility());
        assertEquals("立即购买 ¥99.00", ((TextView) page.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals("会员价 ¥59.00", ((TextView) page.findViewById(R.id.tv_vip_buy)).getText().toString());
        layOut(page.getWindow().getDecorView());
        onScreenBelow(player, page.findViewById(R.id.tv_buy));
        onScreenBelow(player, page.findViewById(R.id.tv_vip_buy));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_desclayout_vip).getVisibility());
        // Opens the comment section and taps the comment button; for a course that has not been
        // bought this gives a toast and no dialog.
        page.findViewById(R.id.fl_comment).performClick();
        page.findViewById(R.id.tv_commentlayout_comment_no).performClick();
        assertEquals("购买后才可评论", ShadowToast.getTextOfLatestToast());
        // A course free for members (member price "0") says so on its member button.
        assertEquals("会员免费观看", ((TextView) open("3").findViewById(R.id.tv_vip_buy)).getText().toString());
    }

    /**
     * 360x640 dp at xhdpi (2x) gives a 720x1280 px screen, so assertOnScreen and onScreenBelow
     * measure against a phone-sized window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theOlderCoursePageShowsItsPlayerFirstAndItsBuyBarOnScreen() throws Exception {
        CourseDetailActivity paid = older("2");
        // The teacher's picture has loaded in place of the default avatar.
        ImageView teacher = (ImageView) paid.findViewById(R.id.mAuthorIcon);
        // The default avatar's ConstantState is the reference: the wait ends once the ImageView
        // holds a drawable that is not built from it, meaning the teacher's picture has loaded.
        Drawable.ConstantState avatar = paid.getResources().getDrawable(R.drawable.my_img_default_avatar).getConstantState();
        waitFor(() -> teacher.getDrawable() != null && teacher.getDrawable().getConstantState() != avatar);
        View player = paid.findViewById(R.id.video_item_player);
        assertOnScreen(player);
        // Both the course buy button and the member button must be visible and lie below the
        // player.
        for (int buy : new int[] {R.id.tv_pay_course, R.id.mOpenVip}) {
            assertOnScreen(paid.findViewById(buy));
            onScreenBelow(player, paid.findViewById(buy));
        }
        // order goes through the discount popup and returns the order screen, which shows the
        // course title, teacher line and the 199.00 price of course 2.
        VideoOrderConfirmActivity order = order(paid);
        assertEquals("确认订单", order.centerTitle.getText().toString());
        assertEquals("主题婚礼设计实战", ((TextView) order.findViewById(R.id.mTitle)).getText().toString());
        assertEquals("林晓 | 创始人", ((TextView) order.findViewById(R.id.tv_time_location)).getText().toString());
        assertEquals("¥199.00", ((TextView) order.findViewById(R.id.tv_price)).getText().toString());
        // The member button starts VIPOpenOrContinueActivity directly; the test checks only the
        // started intent and does not build that screen.
        paid.findViewById(R.id.mOpenVip).performClick();
        assertEquals(VIPOpenOrContinueActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

        // Course 1 is free: its title sits below the player and the buy bar is not shown.
        CourseDetailActivity free = older("1");
        onScreenBelow(free.findViewById(R.id.video_item_player), free.findViewById(R.id.mDetailTitle));
        assertOnScreen(free.findViewById(R.id.mDetailTitle));
        assertFalse(free.findViewById(R.id.mBuyBottom).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theOlderCoursePageListsItsAlbumsVideosAndOpensOneInPlace() throws Exception {
        CourseDetailActivity page = older("2");
        ListView albums = (ListView) page.findViewById(R.id.mAlbumNestListView);
        // Course 2 has exactly one album row. Its inner recycler must hold the video row with a
        // height above zero, meaning the row is laid out and not collapsed.
        waitFor(() -> albums.getChildCount() == 1);
        View video = withText(albums.getChildAt(0).findViewById(R.id.mAlbumRecycler), "婚礼策划入门");
        assertTrue(video != null && video.getHeight() > 0);
        // Tapping the video reloads the same activity in place, so the wait reads this page's
        // title rather than a newly started screen.
        tap(page, "婚礼策划入门");
        final TextView title = (TextView) page.findViewById(R.id.mDetailTitle);
        waitFor(() -> "婚礼策划入门".equals(title.getText().toString()));
    }

    @Test
    public void theOlderCoursePagesOrderUnlocksTheCourseOnlyOncePaid() throws Exception {
        // Keeps the controller because the page must be paused and resumed after payment.
        ActivityController<CourseDetailActivity> screen = olderScreen("4");
        CourseDetailActivity page = screen.get();
        assertTrue(page.findViewById(R.id.mBuyBottom).isShown());
        VideoOrderConfirmActivity order = order(page);
        // Chooses WeChat Pay. The first submit records an order on PayRoutes with amount "99.00"
        // and status 0, and no payment answer has been set, so the order screen stays open. The
        // wait also needs transparentDialog to be null, meaning the order screen has cleared its
        // dialog.
        order.findViewById(R.id.wechatpay_layout).performClick();
        int made = PayRoutes.orders.size();
        order.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> PayRoutes.orders.size() > made && order.transparentDialog == null);
        assertEquals("99.00", StubServer.str(PayRoutes.orders.get(made), "amount"));
        assertEquals(0, PayRoutes.orders.get(made).get("status").getAsInt());
        assertFalse(order.isFinishing());

        // The next payment is answered with "9000", and after that the second submit finishes the
        // order screen.
        WechatPay.answerNextPaymentPaidForTest("9000");
        order.findViewById(R.id.tv_submit).performClick();
        waitFor(order::isFinishing);
        // Pausing and resuming makes the page reload, and it hides the buy bar once the course is
        // bought.
        screen.pause().resume();
        waitFor(() -> !page.findViewById(R.id.mBuyBottom).isShown());
        DetailCoverVideo player = (DetailCoverVideo) page.findViewById(R.id.video_item_player);
        ((View) ReflectionHelpers.getField(player, "mStartButton")).performClick();
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void autoplayWaitsForWifiUnderTheDefaultSetting() throws Exception {
        // No autoplay setting is written here and no network is active, so course 5 opens without
        // playing.
        DetailCoverVideo player = (DetailCoverVideo) open("5").findViewById(R.id.dcv_main);
        assertEquals(CURRENT_STATE_NORMAL, player.getCurrentState());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type TYPE_WIFI, subtype 0, available true and state
        // CONNECTED; the second open of course 5 then starts playing by itself.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        player = (DetailCoverVideo) open("5").findViewById(R.id.dcv_main);
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
    }

    @Test
    public void aStoppedEpisodeResumesWhereItStoppedAndOnePlayedToTheEndStartsOver() throws Exception {
        AutoPlaySettings.setAutoPlaySetting(RuntimeEnvironment.getApplication(), 0);
        DetailCoverVideo player = (DetailCoverVideo) open("1").findViewById(R.id.dcv_main);
        // Episode 0 at the default definition is keyed with "?definition=SD".
        String url = StubServer.str(StubServer.find("courses", "1").getAsJsonArray("episodes").get(0).getAsJsonObject(), "src")
                .replace("{base}", server) + "?definition=SD";
        player.seekTo(45000);
        // Releasing the player saves the 45000 ms position under that key, and the next open of
        // course 1 resumes from it.
        GSYVideoManager.releaseAllVideos();
        VideoProgressDao progress = VideoProgressDao.getInstance();
        assertEquals(45000, progress.queryProgress(RuntimeEnvironment.getApplication(), url));

        player = (DetailCoverVideo) open("1").findViewById(R.id.dcv_main);
        assertEquals(45000, player.lastPosition);
        player.seekTo(50000);
        // Completing playback resets the saved progress to 0, so the next open starts at 0 and
        // plays.
        player.onAutoCompletion();
        assertEquals(0, progress.queryProgress(RuntimeEnvironment.getApplication(), url));
        player = (DetailCoverVideo) open("1").findViewById(R.id.dcv_main);
        assertEquals(CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals(0, player.lastPosition);

        // A save on one thread and a read on another both finish.
        Thread[] threads = new Thread[2];
        // Each of the two threads saves and queries 100 times under its own key ("&t=0" and
        // "&t=1"). Daemon threads cannot keep the JVM alive if one blocks, and each join waits up
        // to 20 s before the thread must have ended.
        for (int t = 0; t < threads.length; t++) {
            final String other = url + "&t=" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 100; i++) {
                    progress.saveProgress(RuntimeEnvironment.getApplication(), new com.peltebex.weddingvideo.dbhelper.bean.VideoProgressBean(other, i));
                    progress.queryProgress(RuntimeEnvironment.getApplication(), other);
                }
            });
            threads[t].setDaemon(true);
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join(20000);
            assertFalse("a progress call waits for ever", thread.isAlive());
        }
    }

    @Test
    public void aPostedCommentIsListedAndAnEmptyOneRefused() throws Exception {
        CourseDetailV2Activity page = open("5");
        // Course 5 has no comments yet, so the empty-state layout is visible.
        page.findViewById(R.id.fl_comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_commentlayout_no).getVisibility());
        page.findViewById(R.id.tv_commentlayout_comment_no).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Submitting with empty text gives a toast and leaves the dialog open for the second
        // attempt.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Runs the main looper's queued work for one second before the text is entered.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        ((EditText) dialog.findViewById(R.id.et_main)).setText("情感表达讲得真好");
        dialog.findViewById(R.id.tv_submit).performClick();
        final TextView first = (TextView) page.findViewById(R.id.tv_commentlayout_content);
        // The new comment shows in the page's comment preview once the post succeeds.
        waitFor(() -> "情感表达讲得真好".equals(first.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_commentlayout_has).getVisibility());

        page.findViewById(R.id.tv_commentlayout_showcomment).performClick();
        CommentV2Activity comments = next(page, CommentV2Activity.class);
        // Waits until the comment list has tracked exactly one comment and the recycler shows one
        // row, then checks that its name and content are on screen.
        waitFor(() -> comments.getTrackedCount() == 1 && comments.recyclerView.getChildCount() == 1);
        assertOnScreen(comments.recyclerView.getChildAt(0).findViewById(R.id.tv_name));
        assertOnScreen(comments.recyclerView.getChildAt(0).findViewById(R.id.tv_content));
    }

    @Test
    public void collectingACourseAndLikingACommentChangeTheirState() throws Exception {
        CourseDetailV2Activity page = open("1");
        page.findViewById(R.id.iv_collect).performClick();
        // The collect icon loses its click listener once collecting succeeds, so the wait ends
        // after the server has answered.
        waitFor(() -> !page.findViewById(R.id.iv_collect).hasOnClickListeners());
        // StubServer.collects holds a list per key, and the check passes if any list contains
        // "course:1".
        assertTrue(StubServer.collects.values().stream().anyMatch(l -> l.contains("course:1")));

        // Starts the comment list for course 1 directly. Its single comment needs a view holder
        // for position 0, so the recycler is laid out first.
        CommentV2Activity.start(page, "course", "1");
        CommentV2Activity comments = next(page, CommentV2Activity.class);
        waitFor(() -> comments.getTrackedCount() == 1);
        layOut(comments.recyclerView);
        comments.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_praise).performClick();
        // The like count is read from the adapter's item and becomes "1" after the praise request
        // returns.
        waitFor(() -> "1".equals(((com.peltebex.weddingvideo.college.bean.CommentV2Item) comments.items.get(0)).like_num));
    }

    /** Opens the course page as CourseDetailV2Activity.start does and waits for its detail. */
    private static CourseDetailV2Activity open(String id) throws Exception {
        // The intent carries only the course id under "id", and the page loads everything else
        // from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailV2Activity.class).putExtra("id", id);
        final CourseDetailV2Activity page = Robolectric.buildActivity(CourseDetailV2Activity.class, intent).setup().get();
        final TextView title = (TextView) page.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        return page;
    }

    /**
     * Used where only the activity is needed; olderScreen keeps the controller for lifecycle
     * calls.
     */
    private static CourseDetailActivity older(String id) throws Exception {
        return olderScreen(id).get();
    }

    private static ActivityController<CourseDetailActivity> olderScreen(String id) throws Exception {
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseDetailActivity.class).putExtra(CourseDetailActivity.EXTRA_VIDEO_ID, id)).setup();
        final TextView title = (TextView) screen.get().findViewById(R.id.mDetailTitle);
        waitFor(() -> title.getText().length() > 0);
        return screen;
    }

    /** Taps the older course page's buy button and 继续购买 in its offer; answers the order screen. */
    private static VideoOrderConfirmActivity order(CourseDetailActivity page) throws Exception {
        page.findViewById(R.id.tv_pay_course).performClick();
        // The buy button opens the offer as a PopupWindow, which is found through the
        // application's shadow once it exists.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        offer.getContentView().findViewById(R.id.giveUpDiscount).performClick();
        return next(page, VideoOrderConfirmActivity.class);
    }

    /** The view lies wholly on the screen (its window) below the player. */
    private static void onScreenBelow(View player, View view) {
        // getLocationInWindow fills [x, y]. Only y is used: with the player at y 0 and 600 px
        // high, and the view at y 650 and 100 px high in a 1920 px root, 650 >= 600 and 750 <=
        // 1920, so the check passes.
        int[] playerTop = new int[2];
        int[] top = new int[2];
        player.getLocationInWindow(playerTop);
        view.getLocationInWindow(top);
        assertTrue(view.getHeight() > 0 && top[1] >= playerTop[1] + player.getHeight()
                && top[1] + view.getHeight() <= view.getRootView().getHeight());
    }

    /** Waits for the row with this text and taps it. */
    public static void tap(Activity screen, String text) throws Exception {
        final View[] row = new View[1];
        waitFor(() -> (row[0] = withText(screen.getWindow().getDecorView(), text)) != null);
        // Walks up from the text view to the first ancestor with a click listener, because rows
        // often handle clicks on a container and not on the text.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
    }

    /** The shown view with this text, scrolling the lists down until it is laid out. */
    public static View withText(View view, String text) {
        // Subtrees that are not VISIBLE are skipped whole.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth first, so the first match in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // When a RecyclerView's shown rows lack the text, it scrolls 600 px, so the next poll of a
        // waitFor sees rows further down.
        if (view instanceof RecyclerView) {
            view.scrollBy(0, 600);
        }
        return null;
    }

    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Asserts the started intent's class before building, and builds from that same intent so
        // its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void layOut(View view) {
        // Measures exactly at 1080x1920 and lays out at the origin, so positions and heights exist
        // without a real display.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
