/*
 * Provides a follow toggle for a user. setup stores the target uid, follow state, fan count, a
 * role value and a UserFansChangeListener, and the click handler posts follow or unfollow as
 * chosen by isSelected. A role of 3 blocks unfollow locally with a toast, and no request is sent.
 * Replies arrive through the HttpRequestListener callbacks, where err_code 0 moves count by one
 * and flips selection and text. Every success callback re-enables the button and passes the count
 * to the listener, and err_code 10009 on follow gets its own toast in place of the server message.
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
import com.peltebex.weddingvideo.ui.community.bean.AttentionUserSuccessBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

import okhttp3.FormBody;

public class AttentionUserTextView extends TextView implements HttpRequestListener {

    private static final String userCareTag = "community_user_care";
    private static final String cancelUserCareTag = "community_cancel_user_care";
    /**
     * Local fan count, changed only by successful toggles in this class.
     */
    private int count;
    /**
     * Only compared with 3 in the click handler, to decide whether unfollow may be sent.
     */
    private int role;
    /**
     * Notified with the count after every success callback. It must be non-null, since it is
     * called without a check.
     */
    public UserFansChangeListener fansListener;

    public interface UserFansChangeListener {
        void OnUserFansChangeListener(String s);
    }

    public AttentionUserTextView(Context context) {
        this(context, null);
    }

    public AttentionUserTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionUserTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * tag is the target user id sent as target_uid. Must be called before the first click, since
     * the handler, count and role are set here.
     */
    public void setup(final String tag, boolean selected, int count, int role, UserFansChangeListener listener) {
        this.fansListener = listener;
        this.role = role;
        this.count = count;
        setSelected(selected);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    // Disabled during a request to stop duplicate taps. When offline it stays
                    // enabled and the request is still sent.
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                if (isSelected()) { // 已经关注，取消关注
                    // Qualified with the outer this because the handler is an anonymous
                    // OnClickListener. It reads the role held at click time, so a later setup call
                    // changes the outcome.
                    if (AttentionUserTextView.this.role == 3) {
                        ToastUtils.show(getContext(), "不可取消对管理员的关注哦");
                        // No request is sent on this path, so no callback would re-enable the
                        // button. This call undoes the disable made above.
                        setEnabled(true);
                    }else {
                        unfollow(tag);
                    }
                } else {
                    follow(tag);
                }
            }
        });
    }

    private void follow(String id) {
        FormBody body = new FormBody.Builder()
                .add("target_uid", id)
                .build();
        // The access token is appended after &, so USER_CARE_URL and CANCEL_USER_CARE_URL must
        // already contain a query string.
        HttpRequester.getInstance(getContext()).post(userCareTag, body, CommunityApi.USER_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), AttentionUserSuccessBean.class, this);
    }

    private void unfollow(String id) {
        FormBody body = new FormBody.Builder()
                .add("target_uid", id)
                .build();
        HttpRequester.getInstance(getContext()).post(cancelUserCareTag, body, CommunityApi.CANCEL_USER_CARE_URL + "&access_token=" + HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token"), AttentionUserSuccessBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // tag is the one passed with the request. The tags must stay compile-time constants
        // to be usable as case labels.
        switch (tag) {
            case userCareTag:
                AttentionUserSuccessBean userSuccessBean = (AttentionUserSuccessBean) bean;
                // On success, count 40 becomes 41 and the button shows the followed label.
                if (userSuccessBean.err_code == 0) {
                    count++;
                    setSelected(true);
                    setText("已关注");
                } else {
                    // Code 10009 gets a fixed local message in place of err_msg. Every other
                    // non-zero code shows the server's text.
                    if(userSuccessBean.err_code == 10009){
                        ToastUtils.show(getContext(),"不能关注自己");
                    }else
                        ToastUtils.show(getContext(), userSuccessBean.err_msg);
                }
                break;
            case cancelUserCareTag:
                AttentionUserSuccessBean userCancelSuccessBean = (AttentionUserSuccessBean) bean;
                if (userCancelSuccessBean.err_code == 0) {
                    // Mirrors follow: count 41 drops to 40 and the button returns to the
                    // unfollowed label.
                    count--;
                    setSelected(false);
                    setText("关注");
                } else {
                    ToastUtils.show(getContext(), userCancelSuccessBean.err_msg);
                }
                break;
        }
        setEnabled(true);
        // Runs after rejected replies too, so the listener may receive an unchanged count.
        fansListener.OnUserFansChangeListener(count + "");
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // The listener is not called on failure. Count and state stay as before, so another tap
        // retries.
        ToastUtils.show(getContext(), "网络不给力");
        setEnabled(true);
    }

    @Override
    public void onRequestFinish() {

    }
}
