package com.peltebex.app.statusbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏高度与占位视图
 */
public class StatusBarUtil {

    /**
     * The system status bar height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Makes the placeholder view under a transparent status bar exactly as tall as the status bar.
     */
    public static void initFakeStatusBar(View fakeStatusBarView, Context context) {
        ViewGroup.LayoutParams params = fakeStatusBarView.getLayoutParams();
        params.height = getStatusBarHeight(context);
        fakeStatusBarView.setLayoutParams(params);
    }
}
