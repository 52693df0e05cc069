/*
 * Plain website screen: started with an address and a title, it adds cache-first loading, the
 * HTML5 app cache and DOM storage to the base settings, then loads the address.
 */
package cn.peltebex.library.special.ui.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;

/**
 * WebView 网站 Activity
 */

public class WebViewWebsiteActivity extends BaseWebViewWebsiteActivity {

    public static void startActivity(Context mContext, String web_site, String web_name) {
        Intent mIntent = new Intent(mContext, WebViewWebsiteActivity.class);
        mIntent.putExtra("extra_id", web_site);
        mIntent.putExtra(WEBSITE_TITLE, web_name);
        mContext.startActivity(mIntent);
    }

    @Override
    public void initView() {
        super.initView();
        webseting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//表示如果缓存可用,从缓存中加载,否则从网络加载
        webseting.setAppCacheEnabled(true);//启用HTML5 App 缓存
        webseting.setDomStorageEnabled(true);//启用DOM缓存
    }

    @Override
    public void initData() {
        super.initData();
        // url goes in unchecked, so the "extra_id" extra must be present for loadWebView.
        loadWebView(url);
    }

}
