/*
 * Lets a logged-in user change their password. Three text watchers toggle the save button as the
 * fields are edited, and the save click validates the entries locally. submitChange then posts
 * phone, old and new password to UserApi.CHANGE_PASSWORD with this activity as the callback.
 * onRequestSuccess matches the response by the CHANGE_PASSWORD_TYPE tag, closes the progress
 * dialog, and either finishes with RESULT_PASSWORD_CHANGED or shows a message. loginToken is read
 * in initData and checked before submitting, but it is not put into the form.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.login.bean.SubmitPasswordDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;

import okhttp3.FormBody;

public class ChangePasswordActivity extends TitleBaseActivity {

    private String loginToken;
    /**
     * Each flag mirrors whether its own field is non-empty and is set only by that field's
     * watcher.
     */
    private boolean oldPasswordFilled = false;
    private boolean newPasswordFilled = false;
    private boolean confirmPasswordFilled = false;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView saveButton;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    private static final String CHANGE_PASSWORD_TYPE = "change_password";
    /**
     * Set only after the server reports iRet "1"; as 200 it differs from RESULT_OK (-1) and
     * RESULT_CANCELED (0), so callers of startForResult can tell a real change apart.
     */
    public static final int RESULT_PASSWORD_CHANGED = 200;

    public static void startForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, ChangePasswordActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_changepassword);
    }

    @Override
    public void initView() {
        super.initView();

        oldPasswordEdit = (EditText) findViewById(R.id.et_change_oldpassword);
        newPasswordEdit = (EditText) findViewById(R.id.et_change_newpassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_change_newpassword_confirm);
        saveButton = (TextView) findViewById(R.id.btn_login_saveok);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");

        setupListeners();
    }

    private void setupListeners() {
        oldPasswordEdit.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each watcher enables the button when its own field becomes non-empty and
                // disables it when that field is emptied, whatever the others hold. The all-three
                // check afterwards only re-enables it and adds setClickable. So typing in any one
                // field enables saving, and clearing any field disables it until some field is
                // edited again.
                if (!TextUtils.isEmpty(s)) {
                    oldPasswordFilled = true;
                    saveButton.setEnabled(true);
                } else {
                    oldPasswordFilled = false;
                    saveButton.setEnabled(false);
                }

                if (oldPasswordFilled && newPasswordFilled && confirmPasswordFilled) {
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                }
            }
        });

        newPasswordEdit.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    newPasswordFilled = true;
                    saveButton.setEnabled(true);
                } else {
                    newPasswordFilled = false;
                    saveButton.setEnabled(false);
                }

                if (oldPasswordFilled && newPasswordFilled && confirmPasswordFilled) {
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                }

            }
        });

        confirmPasswordEdit.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(s)) {
                    confirmPasswordFilled = true;
                    saveButton.setEnabled(true);
                } else {
                    confirmPasswordFilled = false;
                    saveButton.setEnabled(false);
                }

                if (oldPasswordFilled && newPasswordFilled && confirmPasswordFilled) {
                    saveButton.setEnabled(true);
                    saveButton.setClickable(true);
                }


            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //get password
                oldPassword = oldPasswordEdit.getText().toString().trim();
                // Checks run in a fixed order and stop at the first failure with a toast: old
                // password empty or under 6 characters, new empty, confirm empty, new and confirm
                // different, new under 6, old equal to new, no network, no token. Values are
                // trimmed first, so " abc123 " counts as six characters.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "旧密码不能为空，请重新输入");
                    return;
                } else if (oldPassword.length() < 6) {
                    ToastUtils.show(ChangePasswordActivity.this, "旧密码字符数少于6位，请重新输入");
                    return;
                }

                newPassword = newPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "新密码不能为空，请重新输入");
                    return;
                }

                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "确认密码不能为空,请重新输入");
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "两次密码输入不一致，请重新输入");
                    return;
                } else if (newPassword.length() < 6) {
                    ToastUtils.show(ChangePasswordActivity.this, "新密码字符数少于6位，请重新输入");
                    return;
                }

                // confirmPassword equals newPassword at this point, so this compares the old
                // password with the new one.
                if (oldPassword.equals(confirmPassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "新密码不能与旧密码相同，请重新输入");
                    return;
                }

                if (!NetworkUtils.isNetworkConnected(ChangePasswordActivity.this)) {
                    ToastUtils.show(ChangePasswordActivity.this, "请确认您已连接网络哦");
                    return;
                }

                if (!TextUtils.isEmpty(loginToken)) {
                    String phone = HaloCollegeUserLoginManager.getValue(ChangePasswordActivity.this, "login_phone");

                    // Sends confirmPassword as the new password, which is identical to newPassword
                    // after the checks above. The phone is read from the login store, not from a
                    // field on this screen.
                    submitChange(CHANGE_PASSWORD_TYPE, phone, oldPassword, confirmPassword);
                } else {
                    ToastUtils.show(ChangePasswordActivity.this, "请确认您的登录状态，尝试重新登录再来修改密码哟");
                    return;
                }
            }
        });

    }

    /**
     * The dialog is shown only when a network is connected. type becomes the request tag that
     * onRequestSuccess matches later. With an empty loginToken, the post is skipped and a failure
     * toast is shown instead.
     */
    protected void submitChange(String type, final String phone, String old_pass, String new_pass) {
        // closeDialog is called in onRequestSuccess.
        if (NetworkUtils.isNetworkConnected(this)) showProgressDialog("正在修改，请稍后...");
        FormBody builder = new FormBody.Builder().add("phone", phone).add("password", old_pass)
                .add("new_password", new_pass).build();
        if (!TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).post(type, builder, UserApi.CHANGE_PASSWORD, SubmitPasswordDataBean.class, this);
        } else {
            ToastUtils.show(this, "密码修改失败，尝试重新登录后再修改密码哦");
            return;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);

        // Closed before the tag check, so a success callback for any tag dismisses the dialog.
        closeDialog();
        if (tag.equals(CHANGE_PASSWORD_TYPE)) {
            SubmitPasswordDataBean changePasswordData = (SubmitPasswordDataBean) bean;
            // iRet "1" means success. Otherwise the server text "Old password is wrong" is
            // replaced by a localized toast, and any other failure with iRet "0" shows info as
            // received. A response with a different iRet and different info shows nothing and
            // leaves the screen open.
            if (changePasswordData.iRet.equals("1")) {
                ToastUtils.show(ChangePasswordActivity.this, "密码修改成功");
                setResult(RESULT_PASSWORD_CHANGED);
                finish();
            } else if (changePasswordData.info.equals("Old password is wrong")) {
                ToastUtils.show(ChangePasswordActivity.this, "原始密码输入错误，请重新输入");
                return;
            } else if (changePasswordData.iRet.equals("0")) {
                ToastUtils.show(ChangePasswordActivity.this, changePasswordData.info);
            }
        }
    }
}
