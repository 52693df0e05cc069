/*
 * Provides a follow toggle button for a feed item. setup stores the feed id, the starting follow
 * state, the count and an optional counter view, and installs a click handler. The click handler
 * posts either a follow or an unfollow request, chosen by isSelected. The view is its own
 * HttpRequestListener, so replies come back to onRequestSuccess or onRequestFailed. Selection,
 * text and count change only when err_code is 0, and countView is rewritten after each success
 * callback.
 */
package com.peltebex.weddingvideo.ui.community.view.attention;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequestListener;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.bean.AttentionFeedSuccessBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

import okhttp3.FormBody;

public class AttentionFeedTextView extends TextView implements HttpRequestListener {


    /**
     * Request tags. onRequestSuccess switches on the tag handed back to tell a follow reply from
     * an unfollow reply, so the two strings must stay distinct and constant.
     */
    private static final String feedCareTag = "community_feed_care";
    private static final String cancelFeedCareTag = "community_cancel_feed_care";
    /**
     * Local follower count, seeded by setup and moved by one per successful toggle. It is never
     * reloaded from the server here.
     */
    private int count;
    private TextView countView;

    public AttentionFeedTextView(Context context) {
        this(context, null);
    }

    public AttentionFeedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionFeedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the first click, since the handler and count are set here. tag is the
     * feed id sent as feed_id, selected is the starting follow state, and countView may be null.
     */
    public void setup(final String tag, boolean selected, TextView countView, int count) {
        this.countView = countView;
        this.count = count;
        setSelected(selected);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    // Disabling while a request is pending stops repeat taps from sending a second
                    // request, and both callbacks re-enable it. When offline the button stays
                    // enabled, but the request is still sent.
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                // The selected state decides the direction. Within this class only setup and the
                // success handler set it, so it tracks the last confirmed server result.
                if (isSelected()) { // 已经关注，取消关注
                    unfollow(tag);
                } else {
                    follow(tag);
                }
            }
        });
    }

    private void follow(String id) {
        FormBody body = new FormBody.Builder()
                .add("feed_id", id)
                .build();
        // The access token is appended to the URL after &, so FEED_CARE_URL must already carry a
        // query string.
        HttpRequester.getInstance(getContext()).post(feedCareTag, body, CommunityApi.FEED_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), AttentionFeedSuccessBean.class, this);
    }

    private void unfollow(String id) {
        FormBody body = new FormBody.Builder()
                .add("feed_id", id)
                .build();
        HttpRequester.getInstance(getContext()).post(cancelFeedCareTag, body, CommunityApi.CANCEL_FEED_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), AttentionFeedSuccessBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case feedCareTag:
                AttentionFeedSuccessBean feedSuccessBean = (AttentionFeedSuccessBean) bean;
                // err_code 0 means success: for example, count 5 becomes 6 and the button shows
                // the followed label. Any other code leaves the state unchanged and toasts the
                // server's err_msg.
                if (feedSuccessBean.err_code == 0) {
                    count++;
                    setSelected(true);
                    setText("已关注");
                } else {
                    ToastUtils.show(getContext(), feedSuccessBean.err_msg);
                }
                break;
            case cancelFeedCareTag:
                AttentionFeedSuccessBean feedCancelSuccessBean = (AttentionFeedSuccessBean) bean;
                if (feedCancelSuccessBean.err_code == 0) {
                    count--;
                    setSelected(false);
                    setText("关注");
                } else {
                    ToastUtils.show(getContext(), feedCancelSuccessBean.err_msg);
                }
                break;
        }
        // Runs for every tag and result, so the button leaves the disabled state after any success
        // callback. countView is rewritten even when err_code was non-zero, showing the unchanged
        // count.
        setEnabled(true);
        if (countView != null)
            countView.setText(count + "");
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // A failed request leaves count, selection and text untouched and skips countView, so
        // another tap simply retries.
        ToastUtils.show(getContext(), "网络不给力");
        setEnabled(true);
    }

    @Override
    public void onRequestFinish() {

    }
}
