/*
 * Website screen that hands the app's stored login cookie to the page and lets page JavaScript ask
 * for login. It turns caching off and exposes a bridge named "android", whose login() opens
 * UserActivity for a result. It copies the LocalCookieManager cookie into the WebView's
 * CookieManager before loading. When a result arrives with code 10201, the cookies are copied
 * again for the same address, without reloading the page.
 */
package cn.peltebex.library.special.ui.webview.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import cn.peltebex.library.http.LocalCookieManager;
import cn.peltebex.library.special.ui.user.util.LoginUtil;

/**
 * WebView 网站活动 带登录
 */

public class WebViewWebsiteActionActivity extends BaseWebViewWebsiteActivity {

    public static void startActivity(Context mContext, String web_site, String web_name) {
        Intent mIntent = new Intent(mContext, WebViewWebsiteActionActivity.class);
        mIntent.putExtra("extra_id", web_site);
        mIntent.putExtra(WEBSITE_TITLE, web_name);
        mContext.startActivity(mIntent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        super.initView();
        // With no cache, each load goes to the network, so responses follow the cookies currently
        // set.
        webseting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webseting.setAppCacheEnabled(false);
        webseting.setDomStorageEnabled(true);
        //和js交互
        JavaScriptInterface myJavaScriptInterface = new JavaScriptInterface(this);
        mWebView.addJavascriptInterface(myJavaScriptInterface, "android");
    }

    @Override
    public void initData() {
        super.initData();
        // Nothing loads, and no cookies change, when the extra is missing or empty.
        if (!TextUtils.isEmpty(url)) {
            setWebViewCookie(url);
            loadWebView(url);
        }
    }

    /**
     * Both branches first remove every WebView cookie, so an empty store leaves the WebView
     * without cookies. A non-empty store is split on ";" and each piece is set for url. For
     * example, "a=1; b=2" sets "a=1" and " b=2".
     */
    private void setWebViewCookie(String url) {
        String cookies = LocalCookieManager.getCookie(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (!TextUtils.isEmpty(cookies)) {
            CookieSyncManager.createInstance(this);
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookie();//移除
            String[] cookie = cookies.split(";");
            for (int i = 0; i < cookie.length; i++) {
                cookieManager.setCookie(url, cookie[i]);
            }
            CookieSyncManager.getInstance().sync();
        } else {
            CookieSyncManager.createInstance(this);
            cookieManager.removeAllCookie();//移除
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode; only 10201 copies the stored cookie again.
        switch (resultCode){
            case 10201:
                setWebViewCookie(url);
                break;
        }
    }

    private class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Page JavaScript calls this as android.login(); the login screen's result returns to
         * onActivityResult with request code 1001.
         */
        @JavascriptInterface
        public void login() {
            LoginUtil.startActivityForResult(WebViewWebsiteActionActivity.this, 1001);
        }
    }
}
