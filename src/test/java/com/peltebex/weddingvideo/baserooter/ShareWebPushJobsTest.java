/*
 * Drives app screens under Robolectric to check sharing, the page script bridge, push, network,
 * login and upgrade handling. Tests that need a user log in through CourseJobsTest.logIn, open a
 * bridge web page with openPage, and feed it script messages through send, which replays the
 * bridge's two URL loads through the page's WebViewClient. Results are read from three places:
 * ShadowLog entries tagged ShareAction (through shared), the last URL the WebView loaded (through
 * answer, where the app's callbacks land), and the records the local server collects in
 * ShareRoutes. setUp runs before each test and clears the log, so shared only sees that test's
 * entries.
 */
package com.peltebex.weddingvideo.baserooter;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.weddingvideo.baserooter.webview.JsActionDispatcher;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.base.JsBaseBean;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.college.CourseJobsTest;
import com.peltebex.weddingvideo.jpush.JPushReceiver;
import com.peltebex.weddingvideo.login.LoginQuickActivity;
import com.peltebex.weddingvideo.receiver.NetWorkReceiver;
import com.peltebex.weddingvideo.splash.SplashActivity;
import com.peltebex.weddingvideo.usercenter.UpgradeActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.proguard.u;
import com.tencent.bugly.proguard.v;
import com.tencent.bugly.proguard.y;
import com.umeng.socialize.ShareAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import server.ShareRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing with its records, a web page's script talking to the app through the bridge, push,
 * upgrade, network and login broadcasts.
 */
public class ShareWebPushJobsTest extends AppTestBase {
    /**
     * Callback id counter; static so every message in the run gets a distinct id, e.g. the first
     * send makes cb_1 and the next cb_2.
     */
    private static int message = 0;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SplashActivity.initFlag = "isSplashInit";
        // Set before any share button is clicked, so each share ends inside the test and leaves
        // the log lines that shared looks for.
        ShareAction.setStandInAnswer(true);
        // Without this, a share logged by an earlier test could satisfy a later test's shared
        // check.
        ShadowLog.clear();
    }

    @Test
    public void aCourseAndAnArticleAreSharedFromTheirPagesAndTheirRecordsReachTheServer() throws Exception {
        CourseJobsTest.logIn();
        Intent intent = new Intent(app, CourseDetailV2Activity.class).putExtra("id", "1");
        final CourseDetailV2Activity page = Robolectric.buildActivity(CourseDetailV2Activity.class, intent).setup().get();
        // waitFor runs the looper until the course page has made its share icon visible; clicking
        // it before that would not open the share sheet.
        waitFor(() -> page.findViewById(R.id.iv_share).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.iv_share).performClick();
        // The latest dialog is the share sheet the click just opened; its WeChat-friends entry
        // starts the share that shared finds in the log.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wei_friends).performClick();
        assertTrue(shared("share to WEIXIN:"));

        com.peltebex.weddingvideo.webview.BridgeWebViewActivity article = openPage(com.peltebex.weddingvideo.webview.BridgeWebViewActivity.class);
        // Because the handler is commonAction, send nests this data as a JSON object; its
        // record_id of 1 is what the server's share record reports later.
        send(article.webView, "commonAction", "articlesDetailShare", "{\"record_id\":\"1\",\"id\":\"course\",\"title\":\"什么是婚礼策划\",\"link\":\"" + server + "/h5/article/1\"}");
        article.findViewById(R.id.topBarRightImage).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // imageEdit lets the title be edited, so the text typed next replaces the article's own
        // title in the shared content.
        edit.findViewById(R.id.imageEdit).performClick();
        ((EditText) edit.findViewById(R.id.etTitle)).setText("送你一篇好文");
        edit.findViewById(R.id.share_wei_chat).performClick();
        assertTrue(shared("title=送你一篇好文"));
        // The same shareCode must also reach the server as the page record's code, checked below.
        assertTrue(shared("share_code=" + article.shareCode));
        // Server records arrive on other threads, so the test waits until both lists hold at least
        // one entry.
        waitFor(() -> ShareRoutes.shares.size() > 0 && ShareRoutes.pageRecords.size() > 0);
        JsonObject share = ShareRoutes.shares.get(ShareRoutes.shares.size() - 1);
        // Kind, channel and record_id joined with spaces: the share above was an article sent to
        // WeChat with record_id 1, giving "article wx 1".
        assertEquals("article wx 1", share.get("kind").getAsString() + " " + share.get("channel").getAsString()
                + " " + share.get("record_id").getAsString());
        assertEquals(article.shareCode, ShareRoutes.pageRecords.get(0).get("code").getAsString());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // past the single-tap guard
        article.findViewById(R.id.topBarRightImage).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.imageEdit).performClick();
        ((EditText) sms.findViewById(R.id.etTitle)).setText("短信里的好文");
        sms.findViewById(R.id.share_message).performClick();
        // A second share from the same page goes by SMS and carries its own edited title.
        assertTrue(shared("share to SMS:") && shared("title=短信里的好文"));
    }

    @Test
    public void anArticlePageScriptDrivesTheTopBarStatusBarPageAndShare() throws Exception {
        CourseJobsTest.logIn();
        BridgeWebViewActivity page = openPage(BridgeWebViewActivity.class);
        BridgeWebView web = page.webView;

        // For commonActionV2, send passes the data as a plain string; visible 0 must hide the
        // title frame.
        send(web, "commonActionV2", "halo_ui_topbar", "{\"visible\":\"0\"}");
        assertEquals(View.GONE, page.titleFrame.getVisibility());
        send(web, "commonActionV2", "halo_ui_statusbar", "{\"text_color\":\"white\",\"get_height\":\"1\"}");
        // A white text colour must clear the light-status-bar flag, so the masked value is 0;
        // get_height asks for a reply, read from the last script run in the page.
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertTrue(answer(web).contains("get_height"));
        send(web, "commonActionV2", "halo_fun_page", "{\"get_token_region\":\"1\"}");
        assertTrue(answer(web).contains("get_token_region"));
        send(web, "commonActionV2", "halo_fun_share", "{\"type\":\"weixin\",\"h5_title\":\"好文\",\"h5_url\":\"" + server + "/h5/a\"}");
        assertTrue(shared("share to WEIXIN:"));
        // close_page 1 finishes the activity, so isFinishing turns true.
        send(web, "commonActionV2", "halo_fun_page", "{\"close_page\":\"1\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void theDispatcherLeavesAnUnknownActionUnanswered() throws Exception {
        BridgeWebViewActivity page = openPage(BridgeWebViewActivity.class);
        JsBaseBean bean = new JsBaseBean();
        bean.action = "halo_ui_unknown";
        bean.data = "{\"visible\":\"0\",\"close_page\":\"1\"}";
        final boolean[] answered = {false};
        // The dispatcher is called directly with the page, the bean, the decor view and a
        // callback, without going through the WebView.
        JsActionDispatcher.create().dispatch(new JsParams(page, bean, page.decorView, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answered[0] = true;
            }
        }));
        assertEquals(View.VISIBLE, page.titleFrame.getVisibility());
        // Although the data holds visible 0 and close_page 1, an unknown action must neither hide
        // the top bar, finish the page nor call back.
        assertTrue(!answered[0] && !page.isFinishing());
    }

    @Test
    public void bindingAnAccountAndPayingFromAPageAnswerUnavailableAndUnpaid() throws Exception {
        CourseJobsTest.logIn();
        com.peltebex.weddingvideo.webview.BridgeWebViewActivity page = openPage(com.peltebex.weddingvideo.webview.BridgeWebViewActivity.class);
        send(page.webView, "commonAction", "bindWechat", "{}");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("sign-in unavailable"));
        send(page.webView, "commonAction", "Call_Sdk_Payment", "{\"payment\":\"alipay\",\"charge\":\"order\"}");
        // The payment reply arrives on another thread; once the callback script holds iRet it must
        // carry the Alipay-unavailable message.
        waitFor(() -> answer(page.webView).contains("iRet"));
        assertTrue(answer(page.webView).contains("支付宝支付不可用"));
        // A payment without its kind, a header colour it can't read, a message without an action
        // and one without data leave the page working.
        send(page.webView, "commonAction", "Call_Sdk_Payment", "{\"charge\":\"order\"}");
        send(page.webView, "commonAction", "settingHeader", "{\"backgroundColor\":\"ffffff\"}");
        // The colour given without a leading # still leaves the title frame white, which shows the
        // page kept handling messages after the payment without its kind.
        assertEquals(Color.WHITE, ((ColorDrawable) page.titleFrame.getBackground()).getColor());
        // A null action or null data drops that key from the message, since JSONObject.put with a
        // null value removes the key.
        send(page.webView, "commonAction", null, "{}");
        send(page.webView, "commonAction", "goLogin", null);
        // goLogin still opens the quick login screen, so none of the malformed messages above
        // stopped the page.
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushNetworkLoginAndUpgradeReachTheirReceivers() throws Exception {
        // The extra carries a JSON payload naming a course page and record, as a
        // notification-opened broadcast would.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"course\",\"record_id\":\"1\"}");
        // Checks that the manifest routes this action to JPushReceiver before the broadcast is
        // sent.
        assertTrue(receivers(push).contains(JPushReceiver.class.getName()));
        app.sendBroadcast(push);
        // Broadcasts are delivered on the main looper, so it is idled before the log is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(logged("JPush", "用户点击打开了通知"));
        // Opening this notification is logged but starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent network = new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.getPackageName());
        assertTrue(receivers(network).contains(NetWorkReceiver.class.getName()));
        // Only registration is checked for the network broadcast; sending it must simply not
        // throw.
        app.sendBroadcast(network);

        CourseJobsTest.logIn();
        // Logging in must broadcast halo_houselogin_success, found among every intent the app has
        // broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "halo_houselogin_success".equals(i.getAction())));

        // The upgrade listener is called directly with a built offer and must start
        // UpgradeActivity.
        Beta.upgradeListener.onUpgrade(0, offer(), false, false);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** An upgrade offer as the upgrade SDK builds it from its server's answer. */
    private static UpgradeInfo offer() {
        // Fields e, f and l get fresh objects so none is null when the object is handed to
        // UpgradeInfo.
        y strategy = new y();
        strategy.e = new v();
        strategy.f = new u();
        strategy.l = new HashMap<>();
        return new UpgradeInfo(strategy);
    }

    private <T extends HaloBaseBridgeTenCentWebViewActivity> T openPage(Class<T> screen) {
        // The page is pointed at an article on the local server, with 文章 as its title.
        Intent intent = new Intent(app, screen).putExtra(BridgeWebViewActivity.EXTRA_WEB_SITE, server + "/h5/article/1")
                .putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, "文章");
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        // The page is reported as finished straight through its WebViewClient, before any test
        // sends it a message.
        page.webView.getWebViewClient().onPageFinished(page.webView, server + "/h5/article/1");
        return page;
    }

    /** Sends a message as the page's bridge script does: it signals its queue, then hands it over when asked. */
    private static void send(BridgeWebView web, String handler, String action, String data) throws Exception {
        JSONObject bean = new JSONObject().put("action", action);
        // Example: handler commonAction with data {"a":1} nests the object, giving
        // {"action":…,"data":{"a":1}}; any other handler keeps "{\"a\":1}" as a string; null data
        // leaves out the data key.
        bean.put("data", data == null ? null : "commonAction".equals(handler) ? new JSONObject(data) : data);
        // The message carries the handler name, the bean serialised to a string, and a new
        // callback id; the app's reply refers to that id.
        JSONObject m = new JSONObject().put("handlerName", handler).put("data", bean.toString()).put("callbackId", "cb_" + ++message);
        // First load tells the bridge a message is queued; the second hands over the queue as a
        // URL-encoded JSON array holding this one message.
        web.getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        web.getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode("[" + m + "]", "UTF-8"));
    }

    /** The last script the app ran in the page (its answers go through it). */
    private static String answer(BridgeWebView web) {
        // Replies are run as script URLs, so the last loaded URL holds the latest reply; with none
        // it gives an empty string so contains never meets null.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    private static boolean shared(String text) {
        return logged("ShareAction", text);
    }

    private static boolean logged(String tag, String text) {
        // Any entry under the tag whose message contains the text counts; the order of entries
        // does not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private List<String> receivers(Intent intent) {
        List<String> names = new java.util.ArrayList<>();
        // Collects the class names of the receivers Robolectric resolves for the intent from the
        // manifest.
        for (android.content.BroadcastReceiver r : shadowOf(app).getReceiversForIntent(intent)) {
            names.add(r.getClass().getName());
        }
        return names;
    }
}
