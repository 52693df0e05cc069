/*
 * Shows a web address in a ProgressWebView under a top bar that has a back button and a title.
 * initView applies the WebView settings: JavaScript on, wide viewport, zoom with hidden buttons
 * and an app-tagged user agent. initData reads the address and the title from the intent extras.
 * Subclasses call loadWebView after both have run, because it needs mWebView set and url read. The
 * back key steps through the WebView history before the screen itself handles it.
 */
package cn.peltebex.library.special.ui.webview.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.special.ui.webview.view.ProgressWebView;
import cn.peltebex.library.util.CommonUtil;

import com.peltebex.weddingvideo.R;

/**
 * WebView 网站 基类 Activity
 */

public class BaseWebViewWebsiteActivity extends BaseActivityProgress {
    protected ProgressWebView mWebView;
    /**
     * Raw address from the "extra_id" extra; it may lack a scheme, which loadWebView adds.
     */
    protected String url;//网址
    protected WebSettings webseting;
    /**
     * Extra key for the top bar title, also used by the subclasses' startActivity helpers.
     */
    protected static String WEBSITE_TITLE = "website_title";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_progress_top);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (ProgressWebView) findViewById(R.id.progressWebView);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webseting = mWebView.getSettings();
        webseting.setJavaScriptEnabled(true);
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);
        webseting.setAllowFileAccess(true);
        webseting.setSupportZoom(true);
        webseting.setBuiltInZoomControls(true);
        // From API 11 the zoom buttons are hidden through the settings; older versions hide the
        // ZoomButtonsController's controls, so pinch zoom keeps working without on-screen buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webseting.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zbc = new ZoomButtonsController(mWebView);
            zbc.getZoomControls().setVisibility(View.GONE);
        }
        // Appends " @WeddingE/android/" and the app version name to the default system agent
        // string.
        webseting.setUserAgentString(System.getProperty("http.agent") + " @WeddingE/android/" + CommonUtil.getVersionName(this));
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("extra_id");
        String webSite = getIntent().getStringExtra(WEBSITE_TITLE);
        // When the extra is absent or empty, the title keeps the layout's default text.
        if (!TextUtils.isEmpty(webSite)) {
            ((TextView) findViewById(R.id.top_bar_center_title)).setText(webSite);
        }
    }

    protected void loadWebView(String webUrl) {
        // 没有协议头时补上 http://
        if (webUrl.startsWith("http://") || webUrl.startsWith("https://")) {
            mWebView.loadUrl(webUrl);
        } else {
            mWebView.loadUrl("http://" + webUrl);
        }
        // The client is set after the first load starts, and it keeps each link followed later
        // inside this WebView instead of passing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Returns true after stepping back so the key is consumed; otherwise the base class
        // decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
