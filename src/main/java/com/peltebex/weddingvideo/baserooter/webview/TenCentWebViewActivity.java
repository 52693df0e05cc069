/*
 * Same web page screen as its base activity, with a loading progress indicator switched on and its
 * own launcher.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddingvideo.R;

public class TenCentWebViewActivity extends HaloBaseTenCentWebViewActivity {
    public static void startTencentPage( Activity activity, String webSite, String mWebsiteTitle) {
        Intent intent = new Intent(activity, TenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, webSite);
        intent.putExtra(EXTRA_WEBSITE_TITLE, mWebsiteTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initContent() {
        // super.initContent must run first because it creates the web view that the next line
        // uses.
        super.initContent();
        webView.setHasLoadingProgress(true);
    }
}
