// Stand-in for ImmersionBar 3.x com.gyf.immersionbar.ImmersionBar (not served for the support library by
// Maven Central): lays the activity under the status bar, sets the status bar's colour and dark font
// and the navigation bar's colour and icons, and gives a view the status bar's height.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public final class ImmersionBar {

    /**
     * Entries stay in this map until destroy(Fragment) removes them. The library instead ties each
     * bar to its activity's lifecycle and drops it when the activity is destroyed.
     */
    private static final Map<String, ImmersionBar> sImmersionBars = new HashMap<>();

    private final Activity mActivity;
    private final Window mWindow;
    private boolean mStatusBarDarkFont = false;
    private int mStatusBarColor = Color.TRANSPARENT;
    private boolean mFits = false;
    private boolean mNavigationBarEnable = true;
    private boolean mNavigationBarDarkIcon = false;
    private int mNavigationBarColor = Color.BLACK;
    private boolean mNavigationBarColorSet = false;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        String key = activity.getClass().getName() + System.identityHashCode(activity);
        ImmersionBar immersionBar = sImmersionBars.get(key);
        if (immersionBar == null) {
            immersionBar = new ImmersionBar(activity);
            sImmersionBars.put(key, immersionBar);
        }
        return immersionBar;
    }

    /** Forgets the bar of the fragment's activity. */
    public static void destroy(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            sImmersionBars.remove(activity.getClass().getName() + System.identityHashCode(activity));
        }
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mStatusBarDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar navigationBarEnable(boolean navigationBarEnable) {
        mNavigationBarEnable = navigationBarEnable;
        return this;
    }

    public ImmersionBar navigationBarDarkIcon(boolean navigationBarDarkIcon) {
        mNavigationBarDarkIcon = navigationBarDarkIcon;
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColor) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        mNavigationBarColorSet = true;
        return this;
    }

    public void init() {
        // Before Lollipop this stub leaves the window untouched. The library also works on KitKat,
        // where it uses a translucent status bar with a coloured view drawn in its place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(mStatusBarColor);
        // Where a dark font is not possible, this stub keeps the light font and changes nothing
        // else. The library instead darkens the status bar colour, by an alpha of 0.2 unless
        // another is given.
        if (mStatusBarDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (mNavigationBarEnable) {
            if (mNavigationBarColorSet) {
                mWindow.setNavigationBarColor(mNavigationBarColor);
            }
            if (mNavigationBarDarkIcon && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        mWindow.getDecorView().setSystemUiVisibility(uiFlags);
        ViewGroup content = (ViewGroup) mWindow.getDecorView().findViewById(android.R.id.content);
        if (mFits && content != null && content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            child.setPadding(child.getPaddingLeft(), getStatusBarHeight(mActivity),
                    child.getPaddingRight(), child.getPaddingBottom());
        }
    }

    /** Makes the view as tall as the status bar, so the content starts below it. */
    public static void setStatusBarView(Activity activity, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight(activity);
        view.setLayoutParams(layoutParams);
    }

    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels - metrics.widthPixels > 0 || realMetrics.heightPixels - metrics.heightPixels > 0;
    }

    private static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
