/*
 * Tests album, guest, teacher and article screens against StubServer. Each test builds a screen
 * from an explicit intent whose extras name the item, waits for the loaded data to show, then
 * follows a tap to the next screen. CourseJobsTest's next, layOut and logIn are reused for
 * chaining screens, laying out lists and logging in. Lists inside fragments are found by scanning
 * the activity's FragmentManager for the fragment's class.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.AlbumDetailActivity;
import com.peltebex.weddingvideo.album.CommentDetailActivity;
import com.peltebex.weddingvideo.album.GuestListActivity;
import com.peltebex.weddingvideo.album.TeacherListActivity;
import com.peltebex.weddingvideo.album.fragment.VideoListFragment;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.college.CourseJobsTest;
import com.peltebex.weddingvideo.login.LoginQuickActivity;
import com.peltebex.weddingvideo.video.CourseDetailActivity;
import com.peltebex.weddingvideo.video.bean.CommentBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import library.manager.AppStateManager;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An album with its guests, a teacher's page and following the teacher, and an article opened
 * from the teacher's page, against the stand-in server.
 */
public class GuestPagesJobsTest extends AppTestBase {

    @Before
    public void started() {
        // Screens opened now read this test's login state, not the one an earlier test left.
        AppStateManager.getCurrentState();
    }

    @Test
    public void anAlbumShowsItsVideosAndItsGuests() throws Exception {
        // Album "1" must show its title and then a line combining its video count and view count.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("ALBUM_ID", "1");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) album.findViewById(R.id.tv_title_1);
        waitFor(() -> "婚礼策划大师课".equals(title.getText().toString()));
        assertEquals("2个视频 · 5500次观看", ((TextView) album.findViewById(R.id.tv_content1)).getText().toString());
        assertOnScreen(album.findViewById(R.id.magic_indicator1));
        // The comment-count view may appear only after the detail loads, so the test waits for it
        // before clicking.
        waitFor(() -> album.findViewById(R.id.mCommentNum) != null);
        album.findViewById(R.id.mCommentNum).performClick();
        // Builds the CommentDetailActivity the album started, so its extras come from the album.
        final CommentDetailActivity comments = CourseJobsTest.next(album, CommentDetailActivity.class);
        waitFor(() -> comments.recyclerView.getChildCount() > 0);
        View first = comments.recyclerView.getChildAt(0);
        assertEquals("小林", ((TextView) first.findViewById(R.id.mCommentName)).getText().toString());
        assertOnScreen(first.findViewById(R.id.mCommentName));
        assertOnScreen(first.findViewById(R.id.tvComment));

        album.findViewById(R.id.mGuestMore).performClick();
        final TeacherListActivity guests = CourseJobsTest.next(album, TeacherListActivity.class);
        // Waits for both guests in the data before waiting for rows to be laid out.
        waitFor(() -> guests.items.size() == 2);
        waitFor(() -> guests.recyclerView.getChildCount() > 0);
        assertOnScreen(guests.recyclerView.getChildAt(0));

        // Scans the album's fragments for a VideoListFragment. If several match, the last one
        // wins, and if none does, videos stays null and the next line throws.
        VideoListFragment videos = null;
        for (Fragment f : album.getSupportFragmentManager().getFragments()) {
            videos = f instanceof VideoListFragment ? (VideoListFragment) f : videos;
        }
        final RecyclerView list = (RecyclerView) videos.getContentView();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Lays out the list so view holders exist for the positions clicked below.
        CourseJobsTest.layOut(list);
        // Position 1 is a paid video, so its detail shows both the pay button and the VIP button.
        // Position 0 is free and shows neither.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        CourseDetailActivity video = CourseJobsTest.next(album, CourseDetailActivity.class);
        final TextView videoTitle = (TextView) video.findViewById(R.id.mDetailTitle);
        waitFor(() -> "主题婚礼设计实战".equals(videoTitle.getText().toString()));
        // isShown needs the view and every ancestor visible, so a hidden parent also counts as not
        // shown.
        assertTrue(video.findViewById(R.id.tv_pay_course).isShown() && video.findViewById(R.id.mOpenVip).isShown());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CourseDetailActivity free = CourseJobsTest.next(album, CourseDetailActivity.class);
        final TextView freeTitle = (TextView) free.findViewById(R.id.mDetailTitle);
        waitFor(() -> "婚礼策划入门".equals(freeTitle.getText().toString()));
        assertFalse(free.findViewById(R.id.tv_pay_course).isShown() || free.findViewById(R.id.mOpenVip).isShown());
    }

    @Test
    public void anAlbumWithoutItsDetailSharesNothingAndSendsALoggedOutTapToLogin() throws Exception {
        // Album "999" has no detail on the server. getNextStartedActivity returns the earliest
        // unread intent, so the assertion also proves the share tap started nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("ALBUM_ID", "999");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        album.findViewById(R.id.iv_share).performClick();
        album.findViewById(R.id.mOpenVip).performClick();
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPullUpOnAnAlbumsCommentsAppendsTheNextPage() throws Exception {
        CourseJobsTest.logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment_type", "2").putExtra("comment_id", "2");
        final CommentDetailActivity comments = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The empty-state view shows first because the album has no comments yet.
        waitFor(() -> comments.findViewById(R.id.ll_comment_none).isShown());
        comment(comments, "画面很美");
        // The page size drops to 1 between the two comments, so the reload after the second one
        // fetches only the newest. onLoadMore then fetches page 2 and appends the older comment,
        // giving the order newest then oldest.
        comments.pageSize = 1;
        comment(comments, "讲得很细");
        waitFor(() -> comments.items.size() == 1 && "讲得很细".equals(((CommentBean) comments.items.get(0)).content));
        // Calls onLoadMore directly in place of a pull-up gesture.
        comments.onLoadMore();
        waitFor(() -> comments.items.size() == 2);
        assertEquals("讲得很细", ((CommentBean) comments.items.get(0)).content);
        assertEquals("画面很美", ((CommentBean) comments.items.get(1)).content);
    }

    /** Writes a comment in the screen's input and sends it. */
    private static void comment(CommentDetailActivity comments, String text) throws Exception {
        comments.findViewById(R.id.mComment).performClick();
        // The input is the application's most recent popup window, which the comment tap opened.
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.etInput)).setText(text);
        input.findViewById(R.id.mConfirm).performClick();
        waitFor(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toasts so the next wait cannot match this comment's success toast.
        ShadowToast.reset();
    }

    @Test
    public void theOlderGuestListShowsAnAlbumsGuestsUnderTheirTotal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestListActivity.class).putExtra("id", "2");
        final GuestListActivity guests = Robolectric.buildActivity(GuestListActivity.class, intent).setup().get();
        // Three items means a total row at position 0 followed by the album's two guests.
        waitFor(() -> guests.items.size() == 3);
        CourseJobsTest.layOut(guests.recyclerView);
        TextView total = (TextView) guests.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_main);
        assertEquals("该专辑共有2位嘉宾", total.getText().toString());
    }

    @Test
    public void aTeacherPageIsShownAndTheTeacherFollowed() throws Exception {
        CourseJobsTest.logIn();
        // Following needs a session, so the test logs in first.
        TeacherDetailActivity page = open("2");
        assertOnScreen(page.findViewById(R.id.magicIndicator));
        page.findViewById(R.id.mCare).performClick();
        waitFor(() -> "大咖订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // The follow is stored as "guest:2" in one of the lists in StubServer.collects.
        assertTrue(StubServer.collects.values().stream().anyMatch(l -> l.contains("guest:2")));
    }

    @Test
    public void anArticleOfTheTeacherOpensItsWebPage() throws Exception {
        TeacherDetailActivity page = open("1");
        ArticleListFragment articles = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            articles = f instanceof ArticleListFragment ? (ArticleListFragment) f : articles;
        }
        // The article fragment is found by the same last-match scan as the album's videos.
        RecyclerView list = (RecyclerView) articles.getContentView();
        CourseJobsTest.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        BridgeWebViewActivity web = CourseJobsTest.next(page, BridgeWebViewActivity.class);
        // The web page's URL is the test server's base followed by the article's path.
        assertEquals(server + "/h5/article/1", web.webView.getUrl());
        // The host has no web engine: the test loads the page as one would and hands on its title.
        java.net.HttpURLConnection load = (java.net.HttpURLConnection) new java.net.URL(web.webView.getUrl()).openConnection();
        assertEquals(200, load.getResponseCode());
        String html;
        try (java.util.Scanner in = new java.util.Scanner(load.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole body a single token. An empty body would make
            // next() throw NoSuchElementException.
            html = in.useDelimiter("\\A").next();
        }
        // "(?s)" lets "." cross line breaks. The leading greedy ".*" picks the last title tag, and
        // a page with no title tag passes through unchanged.
        web.webView.getWebChromeClient().onReceivedTitle(web.webView, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertEquals("2024年婚礼流行色", web.centerTitle.getText().toString());
    }

    @Test
    public void aTeacherPageWithoutListsTakesADrag() throws Exception {
        // Teacher "9" is unknown, so the page loads no lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", "9");
        TeacherDetailActivity page = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        // The stand-in refuses the unknown teacher, so no lists come. Dragging up past the header
        // makes each later move ask the list below whether it is at its top.
        View header = page.findViewById(R.id.view_hover);
        // One press at y=3000, then eight moves from 2500 down to -1000 in steps of 500, all
        // stamped at time 10 and never released. The page must survive the drag without finishing.
        header.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 3000, 0));
        for (int y = 2500; y >= -1000; y -= 500) {
            header.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertFalse(page.isFinishing());
    }

    /**
     * Opens a teacher page by id and returns only after the teacher's name shows, meaning the
     * detail has loaded.
     */
    private static TeacherDetailActivity open(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", id);
        TeacherDetailActivity page = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) page.findViewById(R.id.teacherName);
        waitFor(() -> name.getText().length() > 0);
        return page;
    }
}
