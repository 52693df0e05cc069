/*
 * Drives the app's community screens under Robolectric by clicking their views, then checks both
 * what the screens show and what StubServer and CommunityRoutes recorded. JUnit runs signIn before
 * every test: it registers the phone through RegisterActivity only if StubServer.users lacks it,
 * then logs in and waits until the community uid is stored. Screens are chained by taking the
 * intent an activity last started and building the target activity from it. Returned results are
 * passed back with receiveResult so the calling screen handles them. Private list fields are read
 * by reflection so each test can wait until a load has filled them.
 */
package com.peltebex.weddingvideo.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.activity.CommunityCategoryTopicsListActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFeedCommentActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFeedReportActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFeedThemeActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityFocusUserActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityMyFansListActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityRecommendUsersListActivity;
import com.peltebex.weddingvideo.ui.community.activity.CommunityTopicFeedListActivity;
import com.peltebex.weddingvideo.ui.community.activity.PublishTopicalActivity;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.TopicBean;
import com.peltebex.weddingvideo.ui.community.location.LocationActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.login.activity.RegisterActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerCommunityBean;
import com.peltebex.weddingvideo.ui.userinfo.activity.PersonalHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import server.CommunityRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community jobs, from their screens, against the community endpoints of the stand-in.
 */
public class CommunityJobsTest extends AppTestBase {

    /** The phone of the app account that seed "community.users" binds to community user u1. */
    private static final String PHONE = "13500000001";

    /**
     * Signs in on the second version's login screen, registering the phone there first if the
     * stand-in does not know it; the login's community login stores u1's token and id.
     */
    @Before
    public void signIn() throws Exception {
        // Registration is skipped when StubServer already knows the phone, so signIn can run
        // before every test without registering the same phone twice.
        if (!StubServer.users.containsKey(PHONE)) {
            LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
            login.findViewById(R.id.tv_regist).performClick();
            // The register tap does not open RegisterActivity by itself; the intent it queued is
            // taken and the activity is built from it.
            RegisterActivity reg = start(RegisterActivity.class, next(login));
            ((TextView) reg.findViewById(R.id.et_telephone)).setText(PHONE);
            reg.findViewById(R.id.btn_sendyzm).performClick();
            // The code is read straight from StubServer.codes, so the form gets exactly the code
            // just sent; waitFor polls until the send request has reached StubServer.
            waitFor(() -> StubServer.codes.containsKey(PHONE));
            ((TextView) reg.findViewById(R.id.et_yzm)).setText(StubServer.codes.get(PHONE));
            ((TextView) reg.findViewById(R.id.et_username)).setText("小李");
            ((TextView) reg.findViewById(R.id.et_password)).setText("secret1");
            reg.findViewById(R.id.btn_regist).performClick();
            // Registration counts as done once RegisterActivity finishes itself; the login that
            // follows needs the account to exist.
            waitFor(reg::isFinishing);
        }
        LoginActivity login = start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Waiting on the stored community uid rather than on the click means the token assertion
        // below runs only after the community login has saved its values.
        waitFor(() -> "u1".equals(HaloCollegeUserLoginManager.getValue(login, HaloCollegeUserLoginManager.LOGIN_WSQ_UID)));
        assertEquals("wsq-u1", HaloCollegeUserLoginManager.getValue(login, "login_wsq_access_token"));
    }

    /**
     * setup() takes the activity through create, start and resume, so the views are inflated and
     * any loading begun in those callbacks has started.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each hop reads it
        // once; a second call returns the next queued intent or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The element type T is not checked here; a wrong guess fails only where an element is cast,
     * and a misspelled field name makes ReflectionHelpers throw.
     */
    private static <T> List<T> list(Activity a, String field) {
        return ReflectionHelpers.getField(a, field);
    }

    /** The topic's page, opened as a topic link opens it. */
    private static CommunityTopicFeedListActivity topicPage() throws Exception {
        // A bare Activity serves as the caller so the intent openFromTopic starts can be captured,
        // as when a topic link is followed from another screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson parses leniently in fromJson, so the unquoted keys and single-quoted values are
        // accepted.
        TopicBean topic = new Gson().fromJson("{id:'t1',name:'婚礼布置',icon_url:{origin:''},stats:{feeds:3,fans:1}}", TopicBean.class);
        CommunityTopicFeedListActivity.openFromTopic(host, topic, 111);
        CommunityTopicFeedListActivity page = start(CommunityTopicFeedListActivity.class, next(host));
        // The page counts as loaded when at least three posts and exactly one pinned post have
        // arrived for t1.
        waitFor(() -> list(page, "feeds").size() >= 3 && list(page, "topFeeds").size() == 1);
        return page;
    }

    private static CommunityFeedThemeActivity openPost(CommunityTopicFeedListActivity page, String title) throws Exception {
        List<CommunityTopicFeedBean> feeds = list(page, "feeds");
        int i = 0;
        // Linear search by title; if no post has that title the loop runs past the end and get
        // throws IndexOutOfBoundsException.
        while (!title.equals(feeds.get(i).getTitle())) {
            i++;
        }
        // The click position is the index plus two, so the post at index 1 is clicked as position
        // 3; the test relies on onItemClick counting two positions ahead of the first post. The
        // null views are passed unchanged.
        page.onItemClick(null, null, i + 2, 0);
        CommunityFeedThemeActivity post = start(CommunityFeedThemeActivity.class, next(page));
        // The detail screen counts as loaded once its title view shows the requested title.
        waitFor(() -> title.equals(((TextView) post.findViewById(R.id.tv_new_title)).getText().toString()));
        return post;
    }

    @Test
    public void listsTopicPostsAndFollowsTopic() throws Exception {
        CommunityTopicFeedListActivity page = topicPage();
        // The single pinned post of t1 comes back separately from the ordinary posts.
        assertEquals("发帖须知", ((CommunityTopicFeedBean) list(page, "topFeeds").get(0)).getTitle());
        assertEquals("婚礼布置", ((TextView) page.findViewById(R.id.community_category_detail_title)).getText().toString());

        TextView follow = (TextView) page.findViewById(R.id.tv_follow);
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // CommunityRoutes records a topic follow as "user>topic".
        assertTrue(CommunityRoutes.topicFollows.contains("u1>t1"));
        // The fan count shown rises from the seed's 1 to 2 once u1 follows.
        assertEquals("2", ((TextView) page.findViewById(R.id.tv_topic_desc)).getText().toString());
        // A second click on the same button unfollows, restoring the "+关注" label and removing the
        // record.
        follow.performClick();
        waitFor(() -> "+关注".equals(follow.getText().toString()));
        assertFalse(CommunityRoutes.topicFollows.contains("u1>t1"));
    }

    @Test
    public void opensCategoryTopicPostAndItsTopicLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner bean's type 'category' makes this a category list for k1 rather than a single
        // topic.
        CommunityCategoryTopicsListActivity.start(host, new Gson().fromJson("{id:'k1',title:'婚礼筹备',type:'category'}",
                BannerCommunityBean.BannerCommunityData.class));
        CommunityCategoryTopicsListActivity category = start(CommunityCategoryTopicsListActivity.class, next(host));
        waitFor(() -> list(category, "topics").size() == 2);
        assertEquals("婚礼筹备", ((TextView) category.findViewById(R.id.community_category_detail_title)).getText().toString());

        // Clicks list position 1; the checks below expect the entry at index 0 of topics to be the
        // topic that is opened and followed.
        category.listView.performItemClick(null, 1, 0);
        // The intent is kept so receiveResult below can match it to this request.
        Intent open = next(category);
        CommunityTopicFeedListActivity topic = start(CommunityTopicFeedListActivity.class, open);
        assertEquals("婚礼布置", ((TextView) topic.findViewById(R.id.community_category_detail_title)).getText().toString());
        waitFor(() -> list(topic, "feeds").size() >= 3);
        TextView follow = (TextView) topic.findViewById(R.id.tv_follow);
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));

        // The post is opened before the topic page is left, so its topic link can be used after
        // the category has taken the result.
        CommunityFeedThemeActivity post = openPost(topic, "小清新婚礼配色");

        topic.findViewById(R.id.top_bar_back).performClick();
        // The category gets the topic page's back result; no waitFor follows, so its row and its
        // topics entry must change from this result alone.
        shadowOf(category).receiveResult(open, shadowOf(topic).getResultCode(), shadowOf(topic).getResultIntent());
        TextView row = (TextView) category.listView.getAdapter().getView(1, null, category.listView).findViewById(R.id.community_item_text);
        // The row now ends with the fan count 2, one more than before the follow.
        assertTrue(row.getText().toString().endsWith("粉丝 2"));
        assertTrue(((CommunityTopicBean) list(category, "topics").get(0)).isHas_followed());

        post.findViewById(R.id.tv_enter_topics).performClick();
        CommunityTopicFeedListActivity linked = start(CommunityTopicFeedListActivity.class, next(post));
        assertEquals("婚礼布置", ((TextView) linked.findViewById(R.id.community_category_detail_title)).getText().toString());
        waitFor(() -> list(linked, "feeds").size() >= 3);
        // follow is still the first topic page's button, which shows "已关注", so this click
        // unfollows and the record disappears.
        follow.performClick();
        waitFor(() -> !CommunityRoutes.topicFollows.contains("u1>t1"));
    }

    @Test
    public void opensPostAndComments() throws Exception {
        CommunityFeedThemeActivity post = openPost(topicPage(), "户外草坪婚礼布置");
        assertEquals("朝阳公园", ((TextView) post.findViewById(R.id.tv_address)).getText().toString());
        // The seed post has two comments before this test adds one.
        waitFor(() -> list(post, "commentList").size() == 2);

        post.findViewById(R.id.ll_write_comment).performClick();
        Intent write = next(post);
        CommunityFeedCommentActivity editor = start(CommunityFeedCommentActivity.class, write);
        int before = CommunityRoutes.comments.size();
        ((TextView) editor.findViewById(R.id.et_comment_reply)).setText("   ");
        // Text of only spaces counts as empty: a toast appears and the comment count in
        // CommunityRoutes stays the same.
        editor.findViewById(R.id.tv_comment_submit).performClick();
        assertEquals("发表的内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CommunityRoutes.comments.size());

        ((TextView) editor.findViewById(R.id.et_comment_reply)).setText("布置得真好");
        editor.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(editor::isFinishing);
        // The new comment is appended, so it sits at the old size as its index.
        assertEquals("布置得真好", CommunityRoutes.comments.get(before).get("content").getAsString());
        assertEquals(CommunityFeedCommentActivity.RESULT_REPLY_SENT, shadowOf(editor).getResultCode());
        // Handing the editor's RESULT_REPLY_SENT result back makes the post add the comment to its
        // list without a reload, giving three.
        shadowOf(post).receiveResult(write, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(3, list(post, "commentList").size());
    }

    @Test
    public void reportsPost() throws Exception {
        CommunityFeedThemeActivity post = openPost(topicPage(), "小清新婚礼配色");
        post.findViewById(R.id.tv_report).performClick();
        Intent report = next(post);
        CommunityFeedReportActivity screen = start(CommunityFeedReportActivity.class, report);
        // Submitting with no reason checked is refused with a toast before any request is sent.
        screen.findViewById(R.id.tv_comment_submit).performClick();
        assertEquals("您还没选择举报理由！", ShadowToast.getTextOfLatestToast());

        ((RadioButton) screen.findViewById(R.id.rb_obscene)).setChecked(true);
        screen.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(screen::isFinishing);
        // CommunityRoutes records a report as "user action feed reason".
        assertTrue(CommunityRoutes.reports.contains("u1 reportFeed f3 色情"));

        // A second report screen built from the same intent targets the same post, so the server
        // refuses it whatever reason is picked.
        CommunityFeedReportActivity again = start(CommunityFeedReportActivity.class, report);
        ((RadioButton) again.findViewById(R.id.rb_other_reason)).setChecked(true);
        again.findViewById(R.id.tv_comment_submit).performClick();
        waitFor(() -> "您已经举报过了，不能重复举报".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused report the screen stays open instead of finishing.
        assertFalse(again.isFinishing());
    }

    @Test
    public void listsFansAndFollowsOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // u1 follows exactly one user in the seed data.
        CommunityFocusUserActivity.launch(host, "u1");
        CommunityFocusUserActivity focus = start(CommunityFocusUserActivity.class, next(host));
        waitFor(() -> list(focus, "focusUsers").size() == 1);

        CommunityMyFansListActivity.open(host, "u1");
        CommunityMyFansListActivity fans = start(CommunityMyFansListActivity.class, next(host));
        waitFor(() -> list(fans, "fansList").size() == 2);
        // Clearing toasts first lets the null check below show that opening the home page raised
        // none.
        ShadowToast.reset();
        // List position 1 opens the fan whose page is checked below.
        fans.onItemClick(null, null, 1, 0);
        PersonalHomePageActivity home = start(PersonalHomePageActivity.class, next(fans));
        // u2's page shows the name, position and company of the app user with u2's phone.
        TextView position = (TextView) home.findViewById(R.id.tv_user_professional_name);
        waitFor(() -> " | 摄影师".equals(position.getText().toString()));
        assertEquals("陈杰", ((TextView) home.findViewById(R.id.tv_user_really_name)).getText().toString());
        assertEquals("默片影像", ((TextView) home.findViewById(R.id.tv_user_company_name)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
        // The follow button is a private field, read by reflection like the lists.
        TextView follow = (TextView) ReflectionHelpers.getField(home, "attentionButton");
        // The followings count of 1 shows the profile has loaded before the button is clicked.
        waitFor(() -> "1".equals(((TextView) ReflectionHelpers.getField(home, "followingsView")).getText().toString()));
        follow.performClick();
        // Waiting on isEnabled as well means the selected state is checked only once the button
        // accepts clicks again.
        waitFor(() -> CommunityRoutes.follows.contains("u1>u2") && follow.isEnabled());
        assertTrue(follow.isSelected());
        follow.performClick();
        waitFor(() -> !CommunityRoutes.follows.contains("u1>u2") && follow.isEnabled());
        assertFalse(follow.isSelected());
    }

    @Test
    public void listsRecommendedUsers() throws Exception {
        CommunityRecommendUsersListActivity screen = start(CommunityRecommendUsersListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommunityRecommendUsersListActivity.class));
        waitFor(() -> list(screen, "users").size() == 2);
        // The adapter shows as many rows as the users list holds.
        assertEquals(2, ((android.widget.ListView) screen.findViewById(R.id.lv_recommend_users)).getAdapter().getCount());
    }

    @Test
    public void publishesPostWithPhotosAndPlace() throws Exception {
        CommunityTopicFeedListActivity page = topicPage();
        page.findViewById(R.id.imge_write).performClick();
        Intent publishIntent = next(page);
        PublishTopicalActivity publish = start(PublishTopicalActivity.class, publishIntent);
        // The read permission is granted before the photo tap, so the tap goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        publish.findViewById(R.id.iv_pic).performClick();
        Intent pick = next(publish);
        // The picker is not run; only its intent's target is checked, and its result is supplied
        // below.
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            // Each temp file gets distinct bytes so the upload stored for each image can be told
            // apart.
            File f = File.createTempFile("photo-" + name, ".jpg");
            Files.write(f.toPath(), ("jpeg " + name).getBytes());
            photos.add(f.getPath());
        }
        // The picked paths go back under the "select_result" extra with RESULT_OK.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));

        publish.findViewById(R.id.tv_location).performClick();
        Intent place = next(publish);
        assertEquals(LocationActivity.class.getName(), place.getComponent().getClassName());
        // The place list comes from AMap's POI search, which needs its servers: the pick comes back as LocationActivity returns it.
        shadowOf(publish).receiveResult(place, 2, new Intent().putExtra("location_title", "朝阳公园")
                .putExtra("location_snippet", "朝阳区").putExtra("latitude", 39.94).putExtra("longitude", 116.48));
        assertEquals("朝阳公园", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        ((TextView) publish.findViewById(R.id.et_topical_title)).setText("我们的森系婚礼");
        ((TextView) publish.findViewById(R.id.et_topical_content)).setText("两张现场照片");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(publish::isFinishing);

        // The test expects the post it just published at index 0 of CommunityRoutes.feeds.
        com.google.gson.JsonObject feed = CommunityRoutes.feeds.get(0);
        assertEquals("我们的森系婚礼", feed.get("title").getAsString());
        assertEquals("t1", feed.get("topic_id").getAsString());
        assertEquals("朝阳公园", feed.getAsJsonObject("location").get("name").getAsString());
        assertEquals(2, feed.getAsJsonArray("image_urls").size());
        String url = feed.getAsJsonArray("image_urls").get(1).getAsJsonObject().get("origin").getAsString();
        // The image's key is the last path segment of its URL; "jpeg b" in the second slot shows
        // the photos keep their picked order.
        assertEquals("jpeg b", new String(CommunityRoutes.images.get(url.substring(url.lastIndexOf('/') + 1))));

        shadowOf(page).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        // After the result the new post is expected at index 1 of the page's posts, not at index
        // 0.
        assertEquals("我们的森系婚礼", ((CommunityTopicFeedBean) list(page, "feeds").get(1)).getTitle());
    }

    /** Seed topic t2 has no posts yet; the post goes without a place picked. */
    @Test
    public void publishesFirstPostOfTopicWithoutPlace() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TopicBean topic = new Gson().fromJson("{id:'t2',name:'婚纱摄影',icon_url:{origin:''},stats:{feeds:0,fans:0}}", TopicBean.class);
        CommunityTopicFeedListActivity.openFromTopic(host, topic, 111);
        CommunityTopicFeedListActivity page = start(CommunityTopicFeedListActivity.class, next(host));
        // t2 has no posts, so the page counts as loaded once its one pinned post arrives.
        waitFor(() -> list(page, "topFeeds").size() == 1);
        page.findViewById(R.id.imge_write).performClick();
        Intent publishIntent = next(page);
        PublishTopicalActivity publish = start(PublishTopicalActivity.class, publishIntent);

        ((TextView) publish.findViewById(R.id.et_topical_title)).setText("第一次试纱");
        ((TextView) publish.findViewById(R.id.et_topical_content)).setText("没选地点也能发");
        publish.findViewById(R.id.tv_publish).performClick();
        waitFor(publish::isFinishing);
        com.google.gson.JsonObject feed = CommunityRoutes.feeds.get(0);
        assertEquals("第一次试纱", feed.get("title").getAsString());
        assertEquals("t2", feed.get("topic_id").getAsString());
        // With no place picked, the sent post has no location key at all.
        assertFalse(feed.has("location"));

        shadowOf(page).receiveResult(publishIntent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        assertEquals("第一次试纱", ((CommunityTopicFeedBean) list(page, "feeds").get(0)).getTitle());
        // The post count shown goes from the seed's 0 to 1.
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_post)).getText().toString());
    }
}
