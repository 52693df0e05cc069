/*
 * Shows the registration agreement, a bundled HTML asset, in a WebView with a back button that
 * closes the screen. All setup happens in setView, leaving initView and initData empty.
 */
package com.peltebex.weddingvideo.ui.activity.login;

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

/**
 * 注册--协议条款
 */
public class RegisterAgreementActivity extends BaseActivity {

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, RegisterAgreementActivity.class);
		// Started without a result, unlike RegisterActivity, so any Context works here.
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_agreement);
		
		findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ProgressWebView mWebView = (ProgressWebView) findViewById(R.id.webview);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		Uri mUri = Uri.parse("file:///android_asset/content/peltebex_private.html");
		mWebView.loadUrl(mUri.toString());
		// Every link the page follows is loaded in this same view; returning true keeps the system
		// from handing the URL to another app.
		mWebView.setWebViewClient(new WebViewClient() {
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
	public void initData() {
		
	}
}
