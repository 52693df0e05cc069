/*
 * Static helpers that start activities with a slide animation, a shared-element transition, or a
 * login check first. The two login-aware methods pass the intent and its page tag, title, key,
 * item id and type to LoginGuard when login is required and BaseLoginBean reports none; otherwise
 * they start it directly, adding the right-in, left-out slide when the context is an Activity.
 */
package com.peltebex.weddingvideo.manager;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.debug.log.DebugLog;
import com.peltebex.weddingvideo.R;

import library.base.bean.BaseLoginBean;

public class ActivityNavigator {

    /**
     * Android 5.0以上使用共享元素转场动画，否则使用普通的滑动动画
     */
    public static void startActivityWithTransition(
            final Activity activity, final Intent intent, final View sharedView,
            final String transitionName) {
        // Shared-element scene transitions need API 21; older devices fall back to the slide pair.
        if (Build.VERSION.SDK_INT >= 21) {
            final Bundle options =
                    ActivityOptions.makeSceneTransitionAnimation(
                            activity,
                            sharedView,
                            transitionName)
                            .toBundle();
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public static void startActivityWithLogin(Context cont, Intent intent,
                                              boolean needLogin, String pageTag, String jumpTitle, String activityKey, String itemId, String type) {

        DebugLog.e("ActivityManager", "ActivityManager1" + type);

        // Both conditions must hold to divert to login; with needLogin false the session is not
        // checked at all.
        if (needLogin && !BaseLoginBean.isLogin()) {
            LoginGuard.getInstance().startLoginWithIntent(cont, intent, pageTag,
                    jumpTitle, activityKey, itemId, type);
        } else {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; setFlags
            // replaces any flags the caller already set on the intent.
            boolean isActivity = (cont instanceof Activity);
            if (!isActivity)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            cont.startActivity(intent);
            if (isActivity) {
                ((Activity) cont).overridePendingTransition(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        }
    }

    public static void startActivityForResultWithLogin(Context cont, Intent intent,
                                                       boolean needLogin, String pageTag, String jumpTitle, String activityKey, String itemId, String type) {

        DebugLog.e("ActivityManager", "ActivityManager2" + type);

        if (needLogin && !BaseLoginBean.isLogin()) {
            LoginGuard.getInstance().startLoginWithIntent(cont, intent, pageTag,
                    jumpTitle, activityKey, itemId, type);
        } else {
            // cont must be an Activity on this path; the cast comes before the instanceof test, so
            // that test is always true once reached.
            Activity activity = (Activity) cont;
            // The result returns to the activity's onActivityResult with request code 9.
            activity.startActivityForResult(intent, 9);
            boolean isActivity = (cont instanceof Activity);
            if (isActivity) {
                activity.overridePendingTransition(
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            }
        }
    }

}
