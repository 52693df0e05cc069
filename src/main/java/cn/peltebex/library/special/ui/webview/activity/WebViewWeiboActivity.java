package cn.peltebex.library.special.ui.webview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.special.ui.webview.view.ProgressWebView;

import com.peltebex.weddingvideo.R;

/**
 * 微博 Activity
 */

public class WebViewWeiboActivity extends BaseActivityProgress {

    /**
     * Extra keys that only startActivity and initData of this class use.
     */
    private static String SINA_WEIBO = "sina_weibo";
    private static String SINA_WEIBO_TITLE = "sina_weibo_title";
    /**
     * Assigned in initView; initData and onKeyDown rely on it being set first.
     */
    private ProgressWebView mWebView;

    public static void startActivity(Context mContext, String weibo_site, String weibo_name) {
        Intent mIntent = new Intent(mContext, WebViewWeiboActivity.class);
        mIntent.putExtra(WebViewWeiboActivity.SINA_WEIBO, weibo_site);
        mIntent.putExtra(WebViewWeiboActivity.SINA_WEIBO_TITLE, weibo_name);
        mContext.startActivity(mIntent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview_progress_top);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Returns true after going back in history; otherwise the base class decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        mWebView = (ProgressWebView) findViewById(R.id.progressWebView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        ((TextView) findViewById(R.id.top_bar_center_title)).setText(getIntent().getStringExtra(SINA_WEIBO_TITLE));
        // Runs after initView, so mWebView is already found here.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webseting = mWebView.getSettings();
        webseting.setJavaScriptEnabled(true);
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);
        webseting.setAllowFileAccess(true);
        webseting.setSupportZoom(true);
        webseting.setBuiltInZoomControls(true);
        webseting.setAppCacheEnabled(true);//启用HTML5 App 缓存
        webseting.setDomStorageEnabled(true);//启用DOM缓存
        // From API 11 the settings hide the zoom buttons; older versions hide the
        // ZoomButtonsController's controls, and pinch zoom stays in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webseting.setDisplayZoomControls(false);
        } else {
            ZoomButtonsController zbc = new ZoomButtonsController(mWebView);
            zbc.getZoomControls().setVisibility(View.GONE);
        }
        String weibo = getIntent().getStringExtra(SINA_WEIBO);
        if (!TextUtils.isEmpty(weibo)) {
            // 没有协议头时补上 http://
            if (weibo.startsWith("http://") || weibo.startsWith("https://")) {
                mWebView.loadUrl(weibo);
            } else {
                mWebView.loadUrl("http://" + weibo);
            }
        }
        // This anonymous subclass replaces MyWebViewClient's pass-through URL handling, so every
        // followed link loads in this WebView and the method returns true. The final callbacks it
        // inherits keep WebViewClient's behavior.
        mWebView.setWebViewClient(new MyWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    /**
     * Client whose page-start, page-finish and error callbacks are final and only delegate to
     * WebViewClient, so subclasses cannot change them and can override only the other methods,
     * such as URL loading.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Delegating keeps WebViewClient's default, which cancels a load that hits an SSL
            // error.
            super.onReceivedSslError(webView, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }

    }
}
