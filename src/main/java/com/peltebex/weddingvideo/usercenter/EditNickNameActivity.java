/*
 * Lets the signed-in user change their nickname. initContent fills the field from the stored user
 * info, keeps a clear button visible only while there is text, and wires the title-bar save action
 * to submitNickName. That method rejects an empty name, shows a transparent dialog and sends the
 * new username; on a success response the returned user data is saved through UserInfoStore and
 * the screen closes, otherwise the server message is shown.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.bean.UserData;
import com.peltebex.weddingvideo.usercenter.bean.UserInfoBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

/**
 * 修改昵称
 */

public class EditNickNameActivity extends HaloBaseHttpAppActivity {

    private EditText nickNameEdit;
    private ImageView clearButton;
    private static final String REQUEST_CHANGE_USER_INFO = "request_change_user_info";
    /**
     * Stored user info read once in initContent; only its username is used, to prefill the field.
     */
    private UserData userData;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_nickname);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("昵称");
        rightTitle.setText("保存");
        nickNameEdit = (EditText) findViewById(R.id.tv_username);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, including the setText calls below, so clearing the field or
                // prefilling an empty name hides the button.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires the watcher, which hides this button.
                nickNameEdit.setText("");
            }
        });

        rightTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitNickName();
            }
        });

        userData = UserInfoStore.getUserInfo(this);
        if (userData != null) {
            // With no stored user the field stays empty.
            nickNameEdit.setText(userData.username);
        }
        // Puts the cursor after the prefilled name; for "Anna" the selection is 4, and an empty
        // field gives 0.
        nickNameEdit.setSelection(nickNameEdit.getText().toString().length());
    }

    private void submitNickName() {
        String nickname = nickNameEdit.getText().toString();
        // The name is not trimmed, so a string of spaces passes this check and is sent as is.
        if (TextUtils.isEmpty(nickname)) {
            // Uses the application context for the toast rather than the activity.
            ToastUtil.show(PelteBexApplication.getInstance(), "请输入昵称");
            return;
        }
        showTransparentDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("username", nickname).build();
        HttpClient.with(this).request(2004, 4001, REQUEST_CHANGE_USER_INFO, params, AppConfig.userProfileV2Url, UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_CHANGE_USER_INFO:
                // The transparent dialog from submitNickName is closed whatever the result code.
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    UserInfoBean userInfoBean = (UserInfoBean) bean;
                    // Replaces the stored user info with the server's returned copy before
                    // closing, so screens that read UserInfoStore afterwards see the new name.
                    UserInfoStore.saveUserInfo(getActivity(), userInfoBean.data);
                    ToastUtil.show(this, "修改成功");
                    finish();
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }
}
