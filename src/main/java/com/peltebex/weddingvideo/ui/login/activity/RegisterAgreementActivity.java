/*
 * Shows an agreement page bundled in the app's assets inside a ProgressWebView with JavaScript
 * enabled, and the back arrow closes the screen. All setup happens in setView, and initView and
 * initListeners are left empty.
 */
package com.peltebex.weddingvideo.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.peltebex.library.base.BaseActivity;
import cn.peltebex.library.special.ui.webview.view.ProgressWebView;

import com.peltebex.weddingvideo.R;

public class RegisterAgreementActivity extends BaseActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterAgreementActivity.class));
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_agreement);
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ProgressWebView webview = (ProgressWebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Loads a local asset file by URL, so the page needs no network.
        webview.loadUrl(Uri.parse("file:///android_asset/content/school_private.html").toString());
        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps tapped links inside this
            // WebView instead of passing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListeners() {
    }
}
