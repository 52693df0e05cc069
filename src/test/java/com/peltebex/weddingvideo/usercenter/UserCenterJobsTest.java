/*
 * Runs the Mine tab of the home screen end to end under Robolectric, with a new account logged in
 * before each test. Each test taps a Mine entry, reads the intent that the tap produced, and
 * builds that activity itself with Robolectric, so screens are chained by hand. When a child
 * screen returns a result, the test feeds it back with receiveResult. Checks cover views, toasts
 * and dialogs, and also what StubServer and UserRoutes recorded for the current user. The fields
 * phone, user and home are filled by logInAndOpenMine, and every test and helper depends on them.
 */
package com.peltebex.weddingvideo.usercenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.AlbumDetailActivity;
import com.peltebex.weddingvideo.album.TeacherListActivity;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.college.CourseJobsTest;
import com.peltebex.weddingvideo.homepage.FeedbackActivity;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.splash.SplashActivity;
import com.peltebex.weddingvideo.usercenter.collection.CollectionVideoFragment;
import com.peltebex.weddingvideo.usercenter.collection.FollowAlbumFragment;
import com.peltebex.weddingvideo.usercenter.collection.FollowTeacherFragment;
import com.peltebex.weddingvideo.video.CourseDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;
import server.StubServer;
import server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab and what it opens, logged in, through the screens as the app
 * joins them, against the stand-in server.
 */
public class UserCenterJobsTest extends AppTestBase {

    /**
     * Static because JUnit creates a new instance for each test, so the counter keeps rising
     * across all tests in the run and the numbers stay distinct.
     */
    private static int phones;
    private String phone;
    private JsonObject user;
    private HomePageActivity home;

    @Before
    public void logInAndOpenMine() throws Exception {
        SplashActivity.initFlag = "isSplashInit";
        Application app = RuntimeEnvironment.getApplication();
        // Runs before each login so that a session left by an earlier test in the same application
        // does not carry into this one.
        LogoutHelper.clearUserSession(app);
        // Granted up front so that screens checking storage or camera permissions, such as the
        // avatar and cache flows, go ahead without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Builds an eleven-digit number from a fixed prefix and four zero-padded counter digits,
        // and skips any number the server already knows. For example, counter 1 gives 13900000001,
        // and if that number is taken the loop tries 13900000002.
        do {
            phone = "1390000" + String.format("%04d", ++phones);
        } while (StubServer.users.containsKey(phone));
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        // The verification code is not typed from a message; it is read back from StubServer.codes
        // once the server has recorded one for this phone.
        waitFor(() -> StubServer.codes.containsKey(phone));
        type(login, R.id.et_ver_code, StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        // The login screen finishing marks a successful login, so the user record is read only
        // after this point.
        waitFor(login::isFinishing);
        user = StubServer.users.get(phone);
        // The home screen is built fresh after the login so that it starts with the new session.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        // Drains the main looper so that the work posted by the tab switch runs before any test
        // inspects the tab.
        idle();
    }

    @Test
    public void mineShowsTheUserAndCallsServiceByTheDialer() throws Exception {
        final TextView name = (TextView) home.findViewById(R.id.tv_name);
        // A new account's display name is a fixed prefix plus the last four digits of the phone,
        // so 13900000001 gives substring(7) = "0001".
        waitFor(() -> ("用户" + phone.substring(7)).equals(name.getText().toString()));
        // A brand-new account is expected to show one study day and the non-member call to action.
        assertEquals("1", text(home, R.id.tv_study_days));
        assertEquals("立即开通", text(home, R.id.tv_open_or_continue));

        home.findViewById(R.id.ll_service_center).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-000000", dial.getDataString());
    }

    @Test
    public void nicknameSexAndRegionAreKeptAndShownAgain() throws Exception {
        UserInfoActivity info = open(R.id.ll_user_info, UserInfoActivity.class);

        info.findViewById(R.id.ll_nickname).performClick();
        EditNickNameActivity nick = start(EditNickNameActivity.class, shadowOf(info).getNextStartedActivity());
        // An empty nickname must be refused with a toast before anything is sent.
        type(nick, R.id.tv_username, "");
        nick.findViewById(R.id.topBarRightTitle).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // Without this pause, the second tap would fall inside the single-click guard and be
        // ignored.
        later();
        type(nick, R.id.tv_username, "新娘小林");
        nick.findViewById(R.id.topBarRightTitle).performClick();
        waitFor(nick::isFinishing);
        // The server-side user record is checked here, not only the screen.
        assertEquals("新娘小林", StubServer.str(user, "username"));

        info.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_female).performClick();
        // The choice is saved through a server round trip, so the label is polled rather than read
        // at once.
        waitFor(() -> "女".equals(text(info, R.id.tv_sex)));

        info.findViewById(R.id.ll_address).performClick();
        // The region picker appears asynchronously, and tv_finish can only be found once it is
        // shown. Finishing without touching the picker is expected to produce the region asserted
        // next.
        waitFor(() -> info.findViewById(R.id.tv_finish) != null);
        info.findViewById(R.id.tv_finish).performClick();
        waitFor(() -> "上海 上海".equals(text(info, R.id.tv_address)));

        // A second, fresh UserInfoActivity proves the three values were stored and reloaded, not
        // just shown in the first instance.
        UserInfoActivity again = start(UserInfoActivity.class, null);
        assertEquals("新娘小林", text(again, R.id.tv_name));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("上海 上海", text(again, R.id.tv_address));
        // On the server, the female choice is kept as gender "2".
        assertEquals("2", StubServer.str(user, "gender"));
    }

    @Test
    public void anAvatarIsChosenCroppedAndUploaded() throws Exception {
        UserInfoActivity info = open(R.id.ll_user_info, UserInfoActivity.class);
        // A real 300 by 300 PNG is written into the cache so that the crop screen receives a file
        // it can decode.
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image picker (behind the runtime-permission prompt) hands back the chosen path.
        info.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The same crop intent is used twice: once to build the crop screen and again to route its
        // result back to info.
        Intent cropIntent = shadowOf(info).getNextStartedActivity();
        CropImageActivity crop = start(CropImageActivity.class, cropIntent);
        crop.findViewById(R.id.topBarRightTitle).performClick();
        waitFor(crop::isFinishing);
        // Delivers the crop screen's result code and data to info, as the framework would after
        // the crop screen finishes.
        shadowOf(info).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        waitFor(() -> StubServer.str(user, "avatar").contains("/qiniu/avatar/"));
        // Strips everything up to and including "/qiniu/" to get the storage key, so
        // ".../qiniu/avatar/abc.png" becomes "avatar/abc.png".
        String key = StubServer.str(user, "avatar").replaceFirst(".*/qiniu/", "");
        // The key must map to non-empty bytes in UserRoutes.files, which shows that the image
        // content was actually uploaded.
        assertTrue(UserRoutes.files.get(key).length > 0);
        // The locally stored user info must catch up with the avatar saved on the server.
        waitFor(() -> StubServer.str(user, "avatar").equals(UserInfoStore.getUserInfo(info).avatar));
    }

    @Test
    public void autoplayIsSetAndTheCacheCleared() throws Exception {
        SettingActivity settings = open(R.id.ll_setting, SettingActivity.class);
        assertTrue(text(settings, R.id.tv_version).startsWith("V "));
        settings.findViewById(R.id.ll_version_info).performClick();
        later();
        // After the version entry is tapped and the click guard has passed, no activity start is
        // expected on the application.
        assertEquals(null, shadowOf(settings.getApplication()).getNextStartedActivity());
        settings.findViewById(R.id.ll_play_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        // Choosing the close option should store setting 2 and update the label shown on the
        // settings screen.
        assertEquals(2, AutoPlaySettings.getAutoPlaySetting(settings));
        assertEquals("关闭", text(settings, R.id.tv_play_type));

        // An empty file in the cache directory serves as the marker that clearing the cache must
        // delete.
        File cached = new File(settings.getCacheDir(), "old.bin");
        new FileOutputStream(cached).close();
        settings.findViewById(R.id.ll_clear_cache).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        HelpAndFeedbackActivity help = open(R.id.ll_feedback, HelpAndFeedbackActivity.class);
        help.findViewById(R.id.cv_feedback).performClick();
        FeedbackActivity feedback = start(FeedbackActivity.class, shadowOf(help).getNextStartedActivity());
        // The contact field is prefilled with the logged-in phone.
        assertEquals(phone, text(feedback, R.id.et_contact_info));
        // Text made only of spaces must be refused in the same way as empty text.
        type(feedback, R.id.et_main, "   ");
        feedback.findViewById(R.id.topBarRightTitle).performClick();
        assertEquals("请详细描述您所遇到的问题或建议", ShadowToast.getTextOfLatestToast());

        later();
        type(feedback, R.id.et_main, "希望增加摄影课程");
        feedback.findViewById(R.id.topBarRightTitle).performClick();
        waitFor(feedback::isFinishing);
        // Each feedback entry is recorded as user id, a colon, the text, a bar, then the contact
        // number.
        assertTrue(UserRoutes.feedbacks.contains(StubServer.str(user, "id") + ": 希望增加摄影课程 | " + phone));
    }

    @Test
    public void collectionsAreListedThenBatchDeleted() throws Exception {
        // Course 1 is collected and its teacher subscribed on the course page; course 2 is liked
        // on the older video page.
        CourseDetailV2Activity course = start(CourseDetailV2Activity.class,
                new Intent(home, CourseDetailV2Activity.class).putExtra("id", "1"));
        // A non-empty title shows that the course detail has loaded before the collect and
        // subscribe icons are tapped.
        waitFor(() -> text(course, R.id.tv_title).length() > 0);
        course.findViewById(R.id.iv_collect).performClick();
        course.findViewById(R.id.iv_is_sub).performClick();
        // Both actions are taken as done once neither icon has a click listener any longer.
        waitFor(() -> !course.findViewById(R.id.iv_collect).hasOnClickListeners()
                && !course.findViewById(R.id.iv_is_sub).hasOnClickListeners());
        CourseDetailActivity video = start(CourseDetailActivity.class,
                new Intent(home, CourseDetailActivity.class).putExtra(CourseDetailActivity.EXTRA_VIDEO_ID, "2"));
        waitFor(() -> text(video, R.id.mDetailTitle).length() > 0);
        video.findViewById(R.id.mIconLike).performClick();
        waitFor(() -> "视频收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        MyCollectionActivity collection = open(R.id.ll_my_collection, MyCollectionActivity.class);
        final View tab = fragment(collection, CollectionVideoFragment.class).getView();
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.recyclerView);
        // The two rows are course 1, collected, and video 2, liked.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The right title button switches the list into edit mode. Tapping delete with nothing
        // selected must change nothing: the user's list still holds three entries, the two videos
        // plus the subscription to teacher "guest:1".
        collection.findViewById(R.id.topBarRightTitle).performClick();
        tab.findViewById(R.id.tv_delete).performClick();
        assertEquals(3, mine().size());
        tab.findViewById(R.id.tv_selectall).performClick();
        // Select-all marks both rows, and the delete label shows the count 2.
        assertEquals("删除(2)", ((TextView) tab.findViewById(R.id.tv_delete)).getText().toString());
        later();
        tab.findViewById(R.id.tv_delete).performClick();
        // Only the teacher subscription is left once the two videos are deleted.
        waitFor(() -> mine().equals(Arrays.asList("guest:1")));
    }

    /**
     * The screen-size qualifier gives the album rows a real size, so the on-screen assertion
     * further down has something to measure against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void followsAreListedAndATeacherUnfollowed() throws Exception {
        AlbumDetailActivity album = start(AlbumDetailActivity.class,
                new Intent(home, AlbumDetailActivity.class).putExtra("ALBUM_ID", "1"));
        // The album title appearing shows that album 1 has loaded, so following it acts on the
        // loaded album.
        waitFor(() -> "婚礼策划大师课".equals(text(album, R.id.tv_title_1)));
        album.findViewById(R.id.iv_care).performClick();
        waitFor(() -> "关注成功，可在我的关注中查看".equals(ShadowToast.getTextOfLatestToast()));
        album.findViewById(R.id.mGuestMore).performClick();
        TeacherListActivity guests = CourseJobsTest.next(album, TeacherListActivity.class);
        waitFor(() -> guests.items.size() == 2);
        // The list is laid out first because RecyclerView only hands out view holders for
        // positions it has laid out.
        CourseJobsTest.layOut(guests.recyclerView);
        // Following the guest at position 1 should add "guest:1" to the user's list.
        guests.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvCareState).performClick();
        waitFor(() -> mine().contains("guest:1"));
        AlbumDetailActivity second = start(AlbumDetailActivity.class,
                new Intent(home, AlbumDetailActivity.class).putExtra("ALBUM_ID", "2"));
        waitFor(() -> "主持与摄影".equals(text(second, R.id.tv_title_1)));
        second.findViewById(R.id.iv_care).performClick();
        // Album 2 is followed from its own page, so the list now holds both albums and one
        // teacher.
        waitFor(() -> mine().contains("album:2"));

        MyFollowActivity follow = open(R.id.ll_my_follow, MyFollowActivity.class);
        ((ViewPager) follow.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView albums = fragment(follow, FollowAlbumFragment.class).recyclerView;
        FollowTeacherFragment teachers = fragment(follow, FollowTeacherFragment.class);
        // Two followed albums and one followed teacher are expected.
        waitFor(() -> albums.getAdapter().getItemCount() == 2
                && teachers.recyclerView.getAdapter().getItemCount() == 1);
        // Polls until the second album row is bound and its cover image has a drawable.
        waitFor(() -> albums.findViewHolderForAdapterPosition(1) != null && ((ImageView) albums.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.mAlbumIcon)).getDrawable() != null);
        assertOnScreen(albums.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.albumNumAndSee));
        // The first album's summary combines its video count and view count, with two spaces
        // between them.
        assertEquals("2个视频  5500次观看", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.albumNumAndSee)).getText().toString());
        CourseJobsTest.layOut(teachers.recyclerView);
        // Unfollowing the only teacher should empty the list, show the empty view, and leave just
        // the two album follows, in that order.
        teachers.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCareState).performClick();
        waitFor(() -> teachers.recyclerView.getAdapter().getItemCount() == 0);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, teachers.getView().findViewById(R.id.rl_none).getVisibility());
        assertEquals(Arrays.asList("album:1", "album:2"), mine());
    }

    @Test
    public void visitsAreRecordedListedAndDeleted() throws Exception {
        // openCampaignDetail only posts the intent on home; the next line builds the screen from
        // that intent.
        CampaignDetailActivityV2.openCampaignDetail(home, "2");
        start(CampaignDetailActivityV2.class, shadowOf(home).getNextStartedActivity());
        // UserRoutes.views gains the user's id once the visit has been reported.
        waitFor(() -> UserRoutes.views.containsKey(StubServer.str(user, "id")));

        BrowseFootPrintsActivity history = open(R.id.ll_visit_record, BrowseFootPrintsActivity.class);
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        history.findViewById(R.id.topBarRightImage).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the clear-all dialog must remove the user's id from the recorded views.
        waitFor(() -> !UserRoutes.views.containsKey(StubServer.str(user, "id")));
    }

    /** The user's collected, subscribed and followed items as the stand-in keeps them. */
    private List<String> mine() {
        // Returns an empty new list when the user has nothing recorded, so callers can use size,
        // contains and equals without a null check.
        List<String> mine = StubServer.collects.get(StubServer.str(user, "id"));
        return mine == null ? new ArrayList<>() : mine;
    }

    /**
     * Searches only the fragments registered directly with the activity's support manager, not
     * child fragments. The first one of the requested type wins, and if none is found the
     * AssertionError fails the test.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the Mine tab's entry and starts the screen it opens. */
    private <T extends Activity> T open(int entry, Class<T> screen) {
        home.findViewById(entry).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Confirms that the tap targets the expected screen before it is built, so a wrong route
        // fails here instead of as a cast error.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent is replaced by an explicit one for the class, and setup() takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the one-second guard of the single-click listeners pass. */
    private static void later() {
        // 1100 ms is just over the one-second guard; advancing the main looper's clock by that
        // much also runs any tasks that fall due in between.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    private static void idle() {
        // Runs only the tasks already due; the looper clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
