/*
 * Feedback form with a description field and a contact field, submitted from the title bar's right
 * button. loadData sets the titles and pre-fills contact with the logged-in user's stored phone.
 * submitFeedback requires both fields to be non-blank, shows a dialog and posts content and
 * contact to AppConfig.userFeedbackV2Url. A reply with iRet "1" thanks the user and closes the
 * screen. Any other reply shows the server's info and keeps the input. A failed request only
 * dismisses the dialog.
 */
package com.peltebex.weddingvideo.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.UserSession;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

/**
 * 反馈
 */
public class FeedbackActivity extends HaloBaseHttpAppActivity {
    /**
     * Method tag that routes both response callbacks.
     */
    private static final String REQUEST_POST_FEEDBACK = "request_post_feedback";
    private EditText contentEdit;
    private EditText contactEdit;

    public static void start(Activity context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void initContent() {
        super.initContent();
        contentEdit = (EditText) findViewById(R.id.et_main);
        contactEdit = (EditText) findViewById(R.id.et_contact_info);
        rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Always passes true, so this request uses code 3001.
                submitFeedback(true);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle(getResources().getString(R.string.feedback));
        rightTitle.setText(getResources().getString(R.string.commit));
        // Pre-fill needs both a logged-in session and stored user info. An empty phone leaves the
        // field for the user to type.
        if (UserSession.isLoggedIn() &&
                (UserInfoStore.getUserInfo(FeedbackActivity.this) != null)) {
            String phoneStr = UserInfoStore.getUserInfo(FeedbackActivity.this).phone;
            if (!TextUtils.isEmpty(phoneStr)) {
                contactEdit.setText(phoneStr);
            }
        }
    }

    /**
     * 提交用户反馈
     */
    private void submitFeedback(boolean first) {
        // The checks use trimmed text, so input of only whitespace counts as empty; the request
        // below still sends the untrimmed text.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.show(FeedbackActivity.this, "请详细描述您所遇到的问题或建议");
            return;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            ToastUtil.show(FeedbackActivity.this, "请留下您的联系方式");
            return;
        }
        // Shown only after validation passes; both onRequestSuccess and onRequestFailed dismiss it.
        showTransparentDialog();
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("content", contentEdit.getText().toString())
                .add("contact", contactEdit.getText().toString())
                .build();
        HttpClient.with(getActivity()).request(2002, 4002, first ? 3001 : 3002,
                5004, REQUEST_POST_FEEDBACK,
                requestParamsEntity, AppConfig.userFeedbackV2Url, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method, int statusCode, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, statusCode, responseString, baseHaloBean);
        switch (method) {
            case REQUEST_POST_FEEDBACK:
                // Dismissed before iRet is checked, so the dialog closes on both outcomes.
                dismissTransparentDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "谢谢你的反馈，有问题我都在哦~");
                    finish();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String method, int statusCode, String errorMsg, BaseHaloBean baseHaloBean) {
        // The input is kept, so the user can tap submit again.
        super.onRequestFailed(method, statusCode, errorMsg, baseHaloBean);
        switch (method) {
            case REQUEST_POST_FEEDBACK:
                dismissTransparentDialog();
                break;
        }
    }
}
