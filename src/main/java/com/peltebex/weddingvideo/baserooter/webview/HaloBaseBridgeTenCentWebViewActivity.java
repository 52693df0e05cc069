/*
 * Base activity for JS-bridge pages on the Tencent X5 web view. restoreState sets the layout and
 * reads the action-bar flag, initContent binds the web view and tags its user agent, and loadData
 * reads the URL and title. refreshData then loads the page when loadOnStart is set. loadPage
 * checks the network first: with no connection it arms a retry, otherwise it opens the link.
 * openLink keeps web schemes inside the view and hands other schemes to the system. The back key
 * walks web history before leaving, and onDestroy drops queued messages and destroys the view.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseShareActivity;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.tencent.smtt.sdk.WebSettings;

import library.util.net.NetworkUtils;
import library.util.click.ClickUtil;
import library.util.ui.TextViewUtils;

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {
    /**
     * Intent extra keys shared by every launcher in this package.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public static final String EXTRA_HAS_ACTION_BAR = "has_action_bar";
    /**
     * Message codes for handler: MSG_LOAD_URL loads the current url field, and MSG_REFRESH_PAGE
     * re-runs initWebView.
     */
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_REFRESH_PAGE = 1;
    public String url;
    public BridgeWebView webView;
    public ViewGroup contentContainer;
    public FrameLayout titleFrame;
    /**
     * When it is false, refreshData skips the first load and a subclass must call loadPage itself.
     */
    public boolean loadOnStart = true;
    /**
     * 1 shows the title bar and 0 hides it. restoreState overwrites it from the intent, with a
     * default of 1.
     */
    public int hasActionBar = 1;
    /**
     * Created during field initialisation, so it runs on the looper of the thread that built the
     * activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    loadPage(url);
                    break;
                case MSG_REFRESH_PAGE:
                    initWebView();
                    break;
            }
        }
    };

    /**
     * Opens the base class directly, with no transition and no action-bar extra.
     */
    public static void startWebPage(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout must be set here, before initWebView looks up frameTitle and webview_tenxun.
        setContentView(R.layout.activity_base_tencent_bridge_webview);
        hasActionBar = getIntent().getIntExtra(EXTRA_HAS_ACTION_BAR, 1);
    }

    @Override
    public void initContent() {
        initWebView();
    }

    private void initWebView() {

        // Views are looked up again on every call, so MSG_REFRESH_PAGE rebinds the fields.
        titleFrame = (FrameLayout) findViewById(R.id.frameTitle);

        webView = (BridgeWebView) ViewUtils.findView(decorView, R.id.webview_tenxun);

        WebSettings settings = webView.getSettings();
        // Append the app marker so web pages can recognize this client
        settings.setUserAgentString(settings.getUserAgentString() + "; haloquickWedding|Android");
    }

    @Override
    public void loadData() {
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String stringExtra = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // The title is set only when the layout provides centerTitle.
        if (centerTitle != null) {
            TextViewUtils.setText(centerTitle, stringExtra, false);
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Runs after super.refreshData, using the url that loadData read from the intent.
        if (loadOnStart) {
            loadPage(url);
        }
    }

    public void loadPage(final String pageUrl) {
        // Offline: show a toast, show the content, and install a retry that reloads the same
        // pageUrl. Online: open the link only when stateLayout is non-null and pageUrl is
        // non-empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.show(HaloBaseBridgeTenCentWebViewActivity.this, getResources().getString(R.string.no_network_please_check));
            showContentOnly();
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A retry tap within 800 ms of the previous one is ignored.
                    if (ClickUtil.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(pageUrl)) {
                        loadPage(pageUrl);
                    }
                }

                @Override
                public void onLogin() {
                    // The login hook starts LoginGuard with five empty strings.
                    LoginGuard.getInstance().startLogin(HaloBaseBridgeTenCentWebViewActivity.this, "", "", "", "", "");
                }
            });
        } else if (stateLayout != null) {
            stateLayout.showContentView();
            if (!TextUtils.isEmpty(pageUrl)) {
                openLink(pageUrl);
            }
        }
    }

    protected void openLink(String url) {
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.debug.log.DebugLog.e("preview_url", "preview_url:" + url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pops web history first; the activity handles the key only when there is no page to
        // go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Queued load and refresh messages are removed so none runs against a destroyed view.
            // webView is then nulled before super.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
