/*
 * Provides a follow toggle for a topic. setup seeds the topic id, follow state, count and a
 * TopicFansChangeListener, and the click handler posts a follow or unfollow request chosen by
 * isSelected. Replies return to this view as HttpRequestListener, and on err_code 0 the count
 * moves by one while selection and text flip. Every success callback, whatever err_code was,
 * re-enables the button and reports the count as text to the listener. Follow sends an OkHttp
 * FormBody while unfollow sends RequestParams, through two overloads of HttpRequester.post.
 */
package com.peltebex.weddingvideo.ui.community.view.attention;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequestListener;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;

import okhttp3.FormBody;

public class AttentionTopicTextView extends TextView implements HttpRequestListener {

    private static final String topicCareTag = "community_topic_care";
    private static final String cancelTopicCareTag = "community_cancel_topic_care";
    /**
     * Local topic fan count, seeded in setup and changed by one per successful toggle.
     */
    private int count;
    private TextView countView;
    /**
     * Called after each success callback with the current count. setup must supply a non-null
     * listener, because onRequestSuccess calls it without a null check.
     */
    public TopicFansChangeListener topicFansListener;

    /**
     * Receives the updated fan count as decimal text, for example "12".
     */
    public interface TopicFansChangeListener{
        void OnTopicFansChangeListener(String s);
    }

    public AttentionTopicTextView(Context context) {
        this(context, null);
    }

    public AttentionTopicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionTopicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before the first click. tag is the topic id sent as topic_id, and selected is the
     * starting follow state.
     */
    public void setup(final String tag, boolean selected, int count,TopicFansChangeListener listener) {
        this.topicFansListener = listener;
        this.count = count;
        setSelected(selected);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    // Disabled while a request is pending so repeat taps don't send duplicates,
                    // and the callbacks re-enable it. When offline the button stays enabled and
                    // the request still goes out.
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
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
                .add("topic_id", id)
                .build();
        // The access token rides on the URL after &, so TOPIC_CARE_URL needs an existing query
        // string. The same holds for CANCEL_TOPIC_CARE_URL below.
        HttpRequester.getInstance(getContext()).post(topicCareTag, body, CommunityApi.TOPIC_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), CommunityTopicBean.class, this);
    }

    private void unfollow(String id) {
        // Unlike follow, unfollow sends topic_id as form parameters through the RequestParams overload of post.
        RequestParams p = new RequestParams();
        p.put("topic_id", id);
        HttpRequester.getInstance(getContext()).post(cancelTopicCareTag, p, CommunityApi.CANCEL_TOPIC_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), CommunityTopicBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // tag is the one that was passed with the request, so each case must use the same
        // constant as the matching call.
        switch (tag) {
            case topicCareTag:
                CommunityTopicBean topicSuccessBean = (CommunityTopicBean) bean;
                // On err_code 0, count 12 becomes 13 and the button shows the followed label.
                // Otherwise only the server's err_msg is toasted and the state stays as it was.
                if (topicSuccessBean.err_code == 0) {
                    count++;
                    setSelected(true);
                    setText("已关注");
                } else {
                    ToastUtils.show(getContext(), topicSuccessBean.err_msg);
                }
                break;
            case cancelTopicCareTag:
                CommunityTopicBean topicDeleteSuccessBean = (CommunityTopicBean) bean;
                if (topicDeleteSuccessBean.err_code == 0) {
                    count--;
                    setSelected(false);
                    // The unfollowed label here carries a leading plus sign, unlike the labels set
                    // by the feed and user buttons.
                    setText("+关注");
                } else {
                    ToastUtils.show(getContext(), topicDeleteSuccessBean.err_msg);
                }
                break;
        }
        // Reached for both tags whether err_code was zero or not, so any reply delivered here ends
        // the disabled state.
        setEnabled(true);
        if (countView != null) {
            Intent intent = new Intent(getContext().getString(R.string.update_info));
            intent.putExtra("update", 1);
            getContext().sendBroadcast(intent);
        }
        // Reports the count even when err_code was non-zero, in which case the listener gets the
        // unchanged value.
        topicFansListener.OnTopicFansChangeListener(count + "");
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Failure leaves count, selection and label as they were and does not notify the listener,
        // so a further tap retries.
        ToastUtils.show(getContext(),"网络不给力");
        setEnabled(true);

    }

    @Override
    public void onRequestFinish() {

    }
}
