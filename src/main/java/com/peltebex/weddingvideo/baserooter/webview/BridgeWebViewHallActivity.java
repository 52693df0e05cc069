/*
 * A bridge page variant that turns immersion off whatever the action-bar flag says. It uses dark
 * status-bar text and a black navigation bar on devices that have one. Its two launchers mirror
 * the parent's and target this class instead.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingvideo.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {

    /**
     * Leaves EXTRA_HAS_ACTION_BAR unset, so the title bar shows. The context is cast to Activity
     * for the transition.
     */
    public static void startHallWebPage(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewHallActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Sets EXTRA_HAS_ACTION_BAR to 0, which hides the title frame in initContent. The transition
     * runs only for an Activity context.
     */
    public static void startHallWebPageNoActionBar(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, BridgeWebViewHallActivity.class);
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
            // Does not call super, so this dark status-bar font setup replaces whatever the
            // parent's initViews does.
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    protected boolean isImmersionEnabled() {
        // Replaces the parent's rule that ties immersion to hasActionBar; here it is always off.
        return false;
    }

    @Override
    protected void initListeners() {
        // The navigation bar is coloured black only when the device reports that it has one.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(BridgeWebViewHallActivity.this)) {
            immersionBar.navigationBarColor(R.color.black).init();
        }
    }
}
