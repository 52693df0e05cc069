/*
 * Treats the user as logged in when the cookie string stored by LocalCookieManager is non-empty,
 * and opens UserActivity for a result from a fragment or an activity, or as a plain start from any
 * context.
 */
package cn.peltebex.library.special.ui.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.peltebex.library.http.LocalCookieManager;
import cn.peltebex.library.special.ui.user.ui.UserActivity;

/**
 * 登录工具类
 */
public class LoginUtil {

    /**
     * A null cookie and an empty cookie both count as logged out, because TextUtils.isEmpty covers
     * both.
     */
    public static boolean isLogin(Context mContext) {
        String token = LocalCookieManager.getCookie(mContext);
        return !TextUtils.isEmpty(token);
    }

    public static boolean isLogin(Fragment mFragment) {
        String token = LocalCookieManager.getCookie(mFragment.getActivity());
        return !TextUtils.isEmpty(token);
    }

    /**
     * mActivity only supplies the Intent's context; the result comes back to the fragment's
     * onActivityResult with requestCode.
     */
    public static void startActivityForResult(Fragment mFragment, Activity mActivity, int requestCode) {
        Intent mIntent = new Intent(mActivity, UserActivity.class);
        mFragment.startActivityForResult(mIntent, requestCode);
    }

    public static void startActivityForResult(Activity mActivity, int requestCode) {
        Intent mIntent = new Intent(mActivity, UserActivity.class);
        mActivity.startActivityForResult(mIntent, requestCode);
    }

    public static void startActivity(Context mContext) {
        Intent mIntent = new Intent(mContext, UserActivity.class);
        // NEW_TASK lets a context that is not an activity start the login screen; no result comes
        // back.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
    }
}
