/*
 * A bridge page variant that keeps the parent's immersion rule, which is on only when the action
 * bar is shown. It styles the system bars light: dark status and navigation icons, content laid
 * out without system-window fitting, and a white navigation bar on devices that have one.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingvideo.R;

public class BridgeWebViewNavigationBarActivity extends BridgeWebViewActivity {

    /**
     * Leaves EXTRA_HAS_ACTION_BAR unset, so the title bar shows. The context is cast to Activity
     * for the transition.
     */
    public static void startNavigationBarWebPage(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Sets EXTRA_HAS_ACTION_BAR to 0, which hides the title frame and turns immersion off. The
     * transition runs only for an Activity context.
     */
    public static void startNavigationBarWebPageNoActionBar(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_HAS_ACTION_BAR, 0);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @Override
    protected void initViews() {
        if (immersionBar != null) {
            // Does not call super. fitsSystemWindows(false) lets content extend under the bars,
            // and the dark icons stay readable on a light background.
            immersionBar.statusBarDarkFont(true).navigationBarDarkIcon(true).fitsSystemWindows(false).init();
        }
    }

    @Override
    protected void initListeners() {
        if (immersionBar != null && ImmersionBar.hasNavigationBar(BridgeWebViewNavigationBarActivity.this)) {
            // The navigation bar is coloured white only when the device reports that it has one.
            immersionBar.navigationBarColor(R.color.white).init();
        }
    }
}
