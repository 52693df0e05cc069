/*
 * Tests the home feed, both search screens, colleges and the course list with its sorts, filter
 * and paging through Robolectric against StubServer. Before each test the session is cleared and
 * SplashActivity.initFlag is set, so most tests run logged out, and only the subscription test
 * logs in. The private texts helper collects the text of every visible non-empty TextView in
 * layout order. Tests use that list both to check what is present and to compare positions.
 * Navigation and tapping reuse CourseJobsTest's public helpers.
 */
package com.peltebex.weddingvideo.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.article.ArticleListActivity;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.college.CollegeActivity;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.college.CourseJobsTest;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.search.SearchActivity;
import com.peltebex.weddingvideo.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import library.manager.AppStateManager;
import library.util.preference.PreferenceUtil;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home feed, search, subscribing to a college, a college's page and the course list with its
 * sorts, filter and paging, against the stand-in server.
 */
public class FeedJobsTest extends AppTestBase {
    /**
     * The prefix "1391100" differs from CourseJobsTest's "1391200", so users from the two classes
     * never share a phone number.
     */
    private static int user = 0;

    @Before
    public void started() {
        SplashActivity.initFlag = "isSplashInit";
        LogoutHelper.clearUserSession(RuntimeEnvironment.getApplication());
        // Screens resumed after the session ended have read the new login state.
        AppStateManager.getCurrentState();
    }

    /**
     * Does not clear the session itself, because started has already done that before each test.
     */
    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final String phone = "1391100" + String.format("%04d", ++user);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        waitFor(() -> StubServer.codes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_ver_code)).setText(StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * A null intent builds the activity with its default intent, as most screens here need no
     * extras.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Visits in pre-order and skips subtrees that are not VISIBLE. The list's index order follows
     * the layout tree, which the ordering checks rely on.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<String>());
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key would.
     */
    private static void search(HomeSearchActivity search, String word) {
        EditText edit = search.findViewById(R.id.et_text);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAllAlbumsScreenListsTheAlbumsUnderItsHeader() throws Exception {
        AlbumAllActivity albums = start(AlbumAllActivity.class, null);
        waitFor(() -> texts(albums).contains("婚礼策划大师课"));
        assertTrue(texts(albums).contains("2个视频 · 5500人浏览"));
        assertOnScreen(CourseJobsTest.withText(albums.getWindow().getDecorView(), "婚礼策划大师课"));
        // Under the default sort, the first album is listed above the second.
        assertTrue(texts(albums).indexOf("婚礼策划大师课") < texts(albums).indexOf("主持与摄影"));
        // Sorted by views (the third option), the album with the most views comes first.
        albums.findViewById(R.id.ll_choose_pay).performClick();
        android.widget.PopupWindow sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.ListView) sorts.getContentView().findViewById(R.id.lv_right)).performItemClick(null, 2, 2);
        // Both albums must be present and the order reversed, with the second album now listed
        // above the first.
        waitFor(() -> texts(albums).indexOf("主持与摄影") >= 0 && texts(albums).indexOf("主持与摄影") < texts(albums).indexOf("婚礼策划大师课"));
    }

    @Test
    public void homeTabShowsTheSeedsCoursesAndArticles() throws Exception {
        final HomePageActivity home = start(HomePageActivity.class, null);
        waitFor(() -> texts(home).contains("婚礼策划入门"));
        assertTrue(texts(home).contains("婚礼主持的情感表达"));
        // The latest articles follow the courses, below the first screen: swipe down to them.
        final RecyclerView feed = home.findViewById(R.id.recyclerView);
        // Each poll scrolls the feed another 200 px, and the wait ends once the article title is
        // among the visible texts.
        waitFor(() -> {
            feed.scrollBy(0, 200);
            return texts(home).contains("小预算婚礼的十个办法");
        });
    }

    @Test
    public void searchListsTheMatchingCoursesAndKeepsTheWord() throws Exception {
        final HomeSearchActivity search = start(HomeSearchActivity.class, null);
        // Waits until this word appears, which shows the screen has loaded its content before a
        // search is made.
        waitFor(() -> texts(search).contains("花艺"));
        search(search, "主持");
        waitFor(() -> texts(search).contains("婚礼主持开场白"));
        assertTrue(texts(search).contains("婚礼主持的情感表达"));
        // The search matches titles that contain the word, so a course without it is absent.
        assertFalse(texts(search).contains("婚礼策划入门"));

        // A new search screen shows the word in its history, so the history outlives the first
        // screen.
        final HomeSearchActivity again = start(HomeSearchActivity.class, null);
        assertTrue(texts(again.findViewById(R.id.flow_history_search), new ArrayList<String>()).contains("主持"));
    }

    @Test
    public void theOlderSearchListsACourseWithItsTeacher() throws Exception {
        final SearchActivity search = start(SearchActivity.class, null);
        ((EditText) search.findViewById(R.id.mEditSearch)).setText("婚礼");
        final View[] title = new View[1];
        waitFor(() -> (title[0] = CourseJobsTest.withText(search.getWindow().getDecorView(), "婚礼策划入门")) != null);
        // The teacher line is the tvPosition view next to the title, inside the title's parent.
        assertEquals("林晓 | 创始人", ((TextView) ((View) title[0].getParent()).findViewById(R.id.tvPosition)).getText().toString());
    }

    @Test
    public void searchRefusesABlankWord() throws Exception {
        final HomeSearchActivity search = start(HomeSearchActivity.class, null);
        waitFor(() -> texts(search).contains("花艺"));
        // The history preference is read before searching, and a blank word must leave it
        // unchanged and keep the results hidden.
        String history = PreferenceUtil.getInstance().getString(search, "HISTORY_HALL_DATA");
        search(search, "   ");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_pre).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(history, PreferenceUtil.getInstance().getString(search, "HISTORY_HALL_DATA"));
    }

    private static Intent college(String title, String id) {
        // Starts the college page as not subscribed ("0").
        return new Intent(RuntimeEnvironment.getApplication(), CollegeActivity.class)
                .putExtra("title", title).putExtra("id", id).putExtra("is_subscribe", "0");
    }

    @Test
    public void aCollegeSubscribedOnItsPageLeavesTheFeedAndShowsItsRowsUnderTheSubscriptionTab() throws Exception {
        logIn();
        // Keeps the controller so that home can be paused while the college page is in front and
        // resumed after it finishes.
        ActivityController<HomePageActivity> shown = Robolectric.buildActivity(HomePageActivity.class).setup();
        final HomePageActivity home = shown.get();
        waitFor(() -> texts(home).contains("婚礼策划入门"));
        home.findViewById(R.id.iv_top1).performClick();
        shown.pause();
        final CollegeActivity college = CourseJobsTest.next(home, CollegeActivity.class);
        waitFor(() -> college.findViewById(R.id.tv_sub).getVisibility() == View.VISIBLE);
        college.findViewById(R.id.tv_sub).performClick();
        waitFor(() -> college.findViewById(R.id.tv_is_sub).getVisibility() == View.VISIBLE);
        college.finish();
        // Back on the home tab the feed reloads from an empty list.
        shown.resume();
        waitFor(() -> texts(home).contains("婚礼策划入门"));

        ((RadioButton) home.findViewById(R.id.rb_subscribe)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(home).contains("小预算婚礼的十个办法"));
        assertFalse(texts(home).contains("婚礼主持开场白"));
        CourseJobsTest.tap(home, "主题婚礼设计实战");
        final TextView course = (TextView) CourseJobsTest.next(home, CourseDetailV2Activity.class).findViewById(R.id.tv_title);
        waitFor(() -> "主题婚礼设计实战".equals(course.getText().toString()));
        // An article row opens BridgeWebViewActivity, while a course row opens
        // CourseDetailV2Activity.
        CourseJobsTest.tap(home, "小预算婚礼的十个办法");
        assertEquals(BridgeWebViewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCollegePageListsItsCoursesAndArticles() throws Exception {
        // College "2" lists only its own courses and articles.
        final CollegeActivity college = start(CollegeActivity.class, college("婚礼主持学院", "2"));
        waitFor(() -> texts(college).contains("婚礼主持开场白") && texts(college).contains("主持人如何应对冷场"));
        assertTrue(texts(college).contains("婚礼主持的情感表达"));
        assertFalse(texts(college).contains("婚礼策划入门"));
    }

    /**
     * Reads course ids from the list's items; every item must be a HomeTopCourseItem, or the cast
     * fails.
     */
    private static List<String> courses(ArticleListActivity list) {
        List<String> ids = new ArrayList<>();
        for (Object item : list.items) {
            ids.add(((HomeTopCourseItem) item).id);
        }
        return ids;
    }

    @Test
    public void theCourseListSortsAndFilters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("page_type", ArticleListActivity.COURSE_TYPE);
        final ArticleListActivity list = start(ArticleListActivity.class, intent);
        waitFor(() -> list.items.size() == 5);
        // The first price tap sorts by price rising, so course 4 (99.00) comes fourth and course 2
        // (199.00) last among the five courses.
        list.findViewById(R.id.fl_choose_price).performClick();
        waitFor(() -> "4".equals(courses(list).get(3)));
        assertEquals("2", courses(list).get(4));
        // A second tap on the price tab, past the one-second guard of its click listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.findViewById(R.id.fl_choose_price).performClick();
        // The second tap reverses the order, so course 2 comes first.
        waitFor(() -> "2".equals(courses(list).get(0)));

        list.findViewById(R.id.fl_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Clicks each touchable chip whose text is the college name, then submits; the filter
        // leaves courses 3 and 5.
        for (View chip : dialog.findViewById(R.id.rv_main).getTouchables()) {
            if ("婚礼主持学院".contentEquals(((TextView) chip).getText())) {
                chip.performClick();
            }
        }
        dialog.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> list.items.size() == 2);
        assertTrue(courses(list).contains("3") && courses(list).contains("5"));
    }

    @Test
    public void theCourseListLoadsPageAfterPageUntilTheTotal() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class)
                .putExtra("page_type", ArticleListActivity.COURSE_TYPE);
        final ArticleListActivity list = start(ArticleListActivity.class, intent);
        waitFor(() -> list.items.size() == 5);
        // pageSize is set before re-sorting by newest, so that reload and each onLoadMore fetch 2
        // courses: the list grows 2, 4, 5 and stops at the total of 5, with course 5 first and
        // course 3 last.
        list.pageSize = 2;
        list.findViewById(R.id.fl_choose_new).performClick();
        waitFor(() -> list.items.size() == 2);
        assertEquals("5", courses(list).get(0));
        list.onLoadMore();
        waitFor(() -> list.items.size() == 4);
        list.onLoadMore();
        waitFor(() -> list.items.size() == 5);
        assertEquals("3", courses(list).get(4));
    }
}
