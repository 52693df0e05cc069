package com.peltebex.app.util.barutil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.app.statusbar.StatusBarUtil;

/**
 * 沉浸式状态栏：透明状态栏，可选深色文字、内容避让状态栏和键盘顶起内容。
 * Usage: StatusBarHelper.with(activity).darkStatusBarText(true).fitSystemWindows(true).init();
 * destroy() when the activity goes.
 */
public class StatusBarHelper {

    private Activity activity;
    private boolean darkText;
    private boolean fitSystemWindows;
    private boolean enableKeyboard;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper darkStatusBarText(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    public StatusBarHelper fitSystemWindows(boolean fitSystemWindows) {
        this.fitSystemWindows = fitSystemWindows;
        return this;
    }

    public StatusBarHelper enableKeyboard(boolean enableKeyboard) {
        this.enableKeyboard = enableKeyboard;
        return this;
    }

    /**
     * Applies the settings to the activity's window.
     */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitSystemWindows);
        }
        if (enableKeyboard) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
    }

    /**
     * Lets a title bar reach under the transparent status bar: its top padding, and a fixed height,
     * grow by the status bar height.
     */
    public static void setTitleBar(Activity activity, View titleBar) {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }
}
