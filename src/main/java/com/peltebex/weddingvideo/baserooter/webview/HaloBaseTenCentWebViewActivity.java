/*
 * Shows a web page in a Tencent SDK web view, with the address and an optional title taken from
 * the launch intent. The base-class hooks build the view, read the extras into the url field, and
 * on refresh post a handler message that loads that url, so loadData must run before that message
 * is handled. Without a network the state layout gets a retry listener instead. In-page links stay
 * in the view only for http or https, and the lifecycle callbacks pause the view, switch
 * JavaScript on and off, and tear the view down.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.debug.log.DebugLog;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import library.special.webview.view.ProgressXWebView;
import library.util.click.ClickUtil;
import library.util.net.NetworkUtils;

public class HaloBaseTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {

    /**
     * Codes for the handler below: MSG_LOAD_URL loads whatever the url field holds when the
     * message is handled, and MSG_INIT_WEBVIEW builds and attaches another web view.
     */
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_INIT_WEBVIEW = 1;

    /**
     * The subclass launcher writes the same keys, so both activities read them through loadData.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    /**
     * Launches this activity with the given address and title and plays a slide-from-right
     * transition.
     */
    public static void start(Activity activity, String webSite, String mWebsiteTitle) {
        Intent intent = new Intent(activity, HaloBaseTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, webSite);
        intent.putExtra(EXTRA_WEBSITE_TITLE, mWebsiteTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public ProgressXWebView webView;
    public WebSettings settings;
    public String url;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MSG_LOAD_URL:
                    loadPage(url);
                    break;
                case MSG_INIT_WEBVIEW:
                    createWebView();
                    break;
            }
        }
    };

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_webview);
    }

    @Override
    public void initContent() {
        createWebView();
    }

    /**
     * Builds the view in code, keeps its settings for the JavaScript toggles in onResume and
     * onStop, and fills the state layout with it; a second call would add another view and replace
     * both fields.
     */
    private void createWebView() {
        webView = new ProgressXWebView(this, null);
        settings = webView.getSettings();
        stateLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.e("mapUrl", "" + url);
                // Only lower-case http: and https: stay in this view; any other scheme, such as
                // tel:, goes to whichever app takes ACTION_VIEW, and a failure there, for example
                // no such app, is swallowed.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception ignored) {
                    }
                }
                // Returning true means the view does not load the address itself.
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        // This only stores the address; nothing loads until refreshData posts MSG_LOAD_URL.
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String mWebsiteTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);

        if (!TextUtils.isEmpty(mWebsiteTitle) && centerTitle != null) {
            centerTitle.setText("" + mWebsiteTitle);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The time is an absolute uptime in milliseconds, and 10 ms after boot has long passed, so
        // the load runs on the next pass of this thread's looper.
        handler.sendEmptyMessageAtTime(MSG_LOAD_URL, 10);
    }

    public void loadPage(final String page) {
        // With no network the content view is shown without loading; each retry calls loadPage
        // again, so it re-checks the network and may install the listener again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showContentOnly();
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Taps that ClickUtil.isFastClick reports within its 800 ms window are
                    // skipped.
                    if (ClickUtil.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(page)) loadPage(page);
                }

                @Override
                public void onLogin() {
                    openActivity(LoginActivity.class);
                }
            });
        } else {
            if (stateLayout != null) {
                stateLayout.showContentView();
                if (!TextUtils.isEmpty(page)) {
                    loadUrl(page);
                }
            }
        }
    }

    protected void loadUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        DebugLog.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and reaches the base handling only when there
        // is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // JavaScript is switched on at each resume and off again in onStop, so scripts run
            // only while the activity is visible.
            if (settings != null) settings.setJavaScriptEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null) {
            if (settings != null) settings.setJavaScriptEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Queued load or init messages are dropped first so that none runs against the
            // destroyed view.
            handler.removeCallbacksAndMessages(null);
        }
        // The view is detached from its parent before destroy and the field is nulled, so the
        // later lifecycle checks skip it.
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
