/*
 * Sends a collect request of a given type and id for the signed-in user, from either an activity
 * or a fragment. Each overload without a request tag delegates to its full overload with a null
 * tag. The full overloads check the caller's base class. They send users who are not logged in to
 * the login flow with the li_* record details. Otherwise they show a transparent dialog, post type
 * and id to the collect endpoint, and deliver the CollectResultBean response to the caller itself,
 * cast to HttpRequestListener.
 */
package com.peltebex.weddingvideo.college;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserSession;

import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

/**
 * 收藏帮助类
 */
public class CollectHelper {
    /**
     * Values sent as the "type" request parameter; the overloads pass the caller's type through
     * without checking it against this list.
     */
    public static final String TYPE_ALL="all";//所有收藏
    public static final String TYPE_COURSE = "course";//视频课收藏
    public static final String TYPE_ARTICLE = "article";//文章收藏
    public static final String TYPE_ACTIVITY = "activity";//活动收藏
    public static final String TYPE_COMMENT = "comment";//点赞评论
    public static final String TYPE_CATE = "cate";//分类
    public static final String TYPE_GUEST = "guest";//嘉宾

    /**
     * Request tag used whenever the caller's tag is null or empty, so responses to the short
     * overloads all carry this tag.
     */
    public static final String REQUEST_TAG = "REUQEST_COLLECT_V2";

    /**
     * 收藏
     *
     * @param type     类型（all course article activity）
     * @param id       收藏Id
     */
    public static void collect(final Activity activity, final String type, final String id, final String li_page_name, final String li_record_id, final String li_record_title, final String li_record_img, final String li_record_tag) {
        // Passing null here makes the full overload fall back to REQUEST_TAG.
        collect(activity, type, id, null, li_page_name, li_record_id, li_record_title, li_record_img, li_record_tag);
    }

    /**
     * Does nothing unless activity is a HaloBaseHttpAppActivity. The activity must also implement
     * HttpRequestListener, because the unchecked cast below throws otherwise and the response is
     * delivered there.
     */
    public static void collect(final Activity activity, final String type, final String id, String requestTag, final String li_page_name, final String li_record_id, final String li_record_title, final String li_record_img, final String li_record_tag) {
        if (activity != null && activity instanceof HaloBaseHttpAppActivity) {
            // A logged-out user gets the login screen instead of a request: the li_* values are
            // handed to LoginGuard and nothing is posted, so no dialog is shown either.
            if (!UserSession.isLoggedIn()) {
                LoginGuard.getInstance().startLogin(activity, li_page_name,li_record_id, li_record_title,li_record_img,li_record_tag);
                return;
            }
            ((HaloBaseHttpAppActivity) activity).showTransparentDialog();
            // The body carries only type and id; the li_* arguments are used solely for the login
            // redirect.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("type", type)
                    .add("id", id)
                    .build();
            HttpClient.with(activity)
                    .request(
                            2002,
                            4002,
                            TextUtils.isEmpty(requestTag) ? REQUEST_TAG : requestTag,
                            entity,
                            AppConfig.collectV2Url,
                            CollectResultBean.class,
                            (HttpRequestListener) activity
                    );
        }
    }

    /**
     * 收藏
     *
     * @param fragment Fragment
     * @param type     类型（course article activity）
     * @param id       收藏Id
     */
    public static void collect(final Fragment fragment, final String type, final String id, final String li_page_name, final String li_record_id, final String li_record_title, final String li_record_img, final String li_record_tag) {
        collect(fragment, type, id, null, li_page_name, li_record_id, li_record_title, li_record_img, li_record_tag);
    }

    /**
     * Fragment variant. The fragment must be a BaseStateFragment that implements HttpRequestListener.
     * Login and the request use fragment.getActivity(), so the fragment must be attached.
     */
    public static void collect(final Fragment fragment, final String type, final String id, String requestTag, final String li_page_name, final String li_record_id, final String li_record_title, final String li_record_img, final String li_record_tag) {
        if (fragment != null && fragment instanceof BaseStateFragment) {
            if (!UserSession.isLoggedIn()) {
                // Login is started with the host activity and the same li_* values as in the
                // activity overload.
                LoginGuard.getInstance().startLogin(fragment.getActivity(),li_page_name, li_record_id, li_record_title,li_record_img,li_record_tag);
                return;
            }
            ((BaseStateFragment) fragment).showTransparentDialog();
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .add("type", type)
                    .add("id", id)
                    .build();
            // The client is built on the host activity, but the response listener is the fragment
            // itself, so results go to the fragment's callbacks.
            HttpClient.with(fragment.getActivity())
                    .request(
                            2002,
                            4002,
                            TextUtils.isEmpty(requestTag) ? REQUEST_TAG : requestTag,
                            entity,
                            AppConfig.collectV2Url,
                            CollectResultBean.class,
                            (HttpRequestListener) fragment
                    );
        }
    }
}
