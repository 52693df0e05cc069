/*
 * Helpers for the login state and for opening the login screen. A user counts as logged in when
 * LocalCookieManager holds a non-empty cookie. The start methods all open UserActivity, from a
 * fragment, an activity or a plain Context.
 */
package com.peltebex.weddingvideo.ui.fragment.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.peltebex.library.http.LocalCookieManager;

import com.peltebex.weddingvideo.ui.activity.login.UserActivity;

/**
 * 光环学院登陆辅助
 */

public class HaloCollegeLoginUtils {

	/**
	 * 通过Cookie是否为空判断用户是否登陆
	 *
	 * @param mContext
	 * @return Cookie 不为空时返回 true
	 */
	public static boolean isLogin(Context mContext) {
		// A null or empty cookie gives false, and any non-empty string gives true; the server is
		// not asked.
		String cookie = LocalCookieManager.getCookie(mContext);
		if (TextUtils.isEmpty(cookie)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 通过Cookie是否为空判断用户是否登陆
	 *
	 * @param mFragment
	 * @return Cookie 不为空时返回 true
	 */
	public static boolean isLogin(Fragment mFragment) {
		// Call this only while the fragment is attached, so that getActivity() returns its
		// activity.
		String cookie = LocalCookieManager.getCookie(mFragment.getActivity());
		if (TextUtils.isEmpty(cookie)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 跳转到登录页面
	 *
	 * @param fragment
	 * @param mActivity
	 * @param requestCode
	 */
	public static void startActivityForResult(Fragment fragment, Activity mActivity, int requestCode) {
		Intent intent = new Intent(mActivity, UserActivity.class);
		// The request goes through the fragment, so the result reaches the fragment's
		// onActivityResult. mActivity only supplies the Context for the Intent.
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到登录页面
	 *
	 * @param mActivity
	 * @param requestCode
	 */
	public static void startActivityForResult(Activity mActivity, int requestCode) {
		Intent intent = new Intent(mActivity, UserActivity.class);
		mActivity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到登陆页面
	 *
	 * @param mContext
	 */
	public static void startActivity(Context mContext) {
		Intent intent = new Intent(mContext, UserActivity.class);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
