/*
 * Lets a logged-in user change their password. Three fields for the old, new and confirmed
 * password feed a save button. Its click runs a chain of checks, then posts phone, old and new
 * password through MyHttpRequestManager. initView must run before initData, because initData
 * attaches listeners to the views that initView looks up. The reply arrives in onRequestSuccess,
 * which matches the CHANGE_PASSWORD tag, reports the outcome and, on success, returns
 * CHANGE_PASSWORD_SUCCESS to the caller and closes.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.SubmitPasswordDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;

public class ChangePasswordActivity extends BaseActivityProgress {
    /**
     * Tag passed with the request and compared in onRequestSuccess to tell this reply apart from
     * others.
     */
    private static final String CHANGE_PASSWORD = "change_password";

    /**
     * The result code is 200, not RESULT_OK, so a caller's onActivityResult must compare against
     * this constant.
     */
    public static final int

            CHANGE_PASSWORD_SUCCESS = 200;

    // 从其他Activity打开修改密码界面，修改成功后返回 CHANGE_PASSWORD_SUCCESS
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    //旧登录密码
    private String change_oldpassword;
    //新登录密码
    private String change_newpassword;
    //确认新登录密码
    private String change_confirmnewpassword;

    private EditText et_change_oldpassword;//输入的旧登录密码
    private EditText et_change_newpassword;//输入的新登录密码
    private EditText et_change_newpassword_confirm;//输入的确认新登录密码
    private TextView btn_login_saveok;//保存按钮

    /**
     * Each flag records whether its field is non-empty and is updated by that field's watcher.
     */
    private boolean change_old_password = false;//剔除旧密码空值情况
    private boolean change_new_password = false;//剔除新密码空值情况
    private boolean change_confirm_newpassword = false;//剔除新密码的确认密码空值情况
    /**
     * The token is read once in initData. Both the click handler and requestChangePasswordData
     * refuse to send the request when it is empty.
     */
    private String login_token;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changepassword);
    }

    @Override
    public void initView() {
        super.initView();

        et_change_oldpassword = (EditText) findViewById(R.id.et_change_oldpassword);
        et_change_newpassword = (EditText) findViewById(R.id.et_change_newpassword);
        et_change_newpassword_confirm = (EditText) findViewById(R.id.et_change_newpassword_confirm);
        btn_login_saveok = (TextView) findViewById(R.id.btn_login_saveok);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The token is loaded before the listeners are attached, so the click handler never sees
        // it unset.
        login_token = HaloCollegeUserLoginManager.getValue(this, "login_token");
        changePasswordMethod();
    }

    /**
     * 修改密码，对旧密码，新密码，确认密码的情况进行判断
     **/
    private void changePasswordMethod() {
        // Each watcher enables or disables the button from its own field only. The final check
        // then re-enables it once all three flags are true.
        et_change_oldpassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_old_password = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_old_password = false;
                    // Clearing any one field disables the button, even if the other two are
                    // filled.
                    btn_login_saveok.setEnabled(false);
                }
                // This branch only ever enables the button, so it cannot undo the disable done
                // just above for an empty field.
                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    //设置保存按钮可用状态
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        et_change_newpassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_new_password = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_new_password = false;
                    btn_login_saveok.setEnabled(false);
                }

                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    //设置保存按钮可用状态
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        et_change_newpassword_confirm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_confirm_newpassword = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_confirm_newpassword = false;
                    btn_login_saveok.setEnabled(false);
                }

                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    //设置保存按钮可用状态
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        /**
         * 在确认修改密码保存前对输入维度的情况进行判断
         **/
        btn_login_saveok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed, so input made only of spaces counts as empty. Checks run in
                // order, and only the first failure is shown.
                change_oldpassword = et_change_oldpassword.getText().toString().trim();
                if (TextUtils.isEmpty(change_oldpassword)) {
                    ToastUtils.show(ChangePasswordActivity.this, "旧密码不能为空，请重新输入");
                } else {
                    change_newpassword = et_change_newpassword.getText().toString().trim();
                    if (TextUtils.isEmpty(change_newpassword)) {
                        ToastUtils.show(ChangePasswordActivity.this, "新密码不能为空，请重新输入");
                    } else {
                        change_confirmnewpassword = et_change_newpassword_confirm.getText().toString().trim();
                        if (TextUtils.isEmpty(change_confirmnewpassword)) {
                            ToastUtils.show(ChangePasswordActivity.this, "确认密码不能为空,请重新输入");
                        } else {
                            // New and confirmed passwords must match exactly after trimming.
                            if (!change_newpassword.equals(change_confirmnewpassword)) {
                                ToastUtils.show(ChangePasswordActivity.this, "两次密码输入不一致，请重新输入");
                            } else {
                                // Comparing with the confirmed value works like comparing with the
                                // new one, because the previous check made them equal. For
                                // example, old "abc" with new "abc" is rejected here.
                                if (change_oldpassword.equals(change_confirmnewpassword)) {
                                    ToastUtils.show(ChangePasswordActivity.this, "新密码不能与旧密码相同，请重新输入");
                                } else {
                                    if (!NetworkUtils.isNetworkConnected(ChangePasswordActivity.this)) {
                                        ToastUtils.show(ChangePasswordActivity.this, "请确认您已连接网络哦");
                                    } else {
                                        // The token is checked here to give the user a clear
                                        // message before any dialog opens.
                                        if (!TextUtils.isEmpty(login_token)) {
                                            //发送请求修改密码
                                            String login_phone = HaloCollegeUserLoginManager.getValue(ChangePasswordActivity.this, "login_phone");
                                            // The stored login phone is sent with the passwords.
                                            // The confirmed value goes out as new_password.
                                            requestChangePasswordData(CHANGE_PASSWORD, login_phone, change_oldpassword, change_confirmnewpassword);
                                        } else {
                                            ToastUtils.show(ChangePasswordActivity.this, "请确认您的登录状态，尝试重新登录再来修改密码哟");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求修改密码
     **/
    protected void requestChangePasswordData(String methodName, String phone, String password, String new_password) {
        // The progress dialog opens only when a network is present. The request is still built
        // either way.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在修改，请稍后...");
        }

        // 请求参数
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("new_password", new_password);

        // Without a token no request is sent, and the user is told to log in again.
        if (!TextUtils.isEmpty(login_token)) {
            MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(methodName, params, ConfigData.ChangePasswordUrl, SubmitPasswordDataBean.class, this);
        } else {
            ToastUtils.show(this, "密码修改失败，尝试重新登录后再修改密码哦");
        }
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        // The dialog is closed before the tag check, so it is dismissed whichever request this
        // reply belongs to.
        closeDialog();
        if (methodName.equals(CHANGE_PASSWORD)) {
            SubmitPasswordDataBean spDataBean = (SubmitPasswordDataBean) baseHaloBean;
            // The server reports success with iRet "1". Any other value is treated as failure, and
            // info holds the reason.
            if (spDataBean.iRet.equals("1")) {
                ToastUtils.show(this, "密码修改成功");
                // Setting the result before finish lets the opener see the success code when this
                // screen closes.
                setResult(CHANGE_PASSWORD_SUCCESS);
                finish();
            } else {
                // This one English server message is shown as a Chinese prompt. Every other
                // message is shown as received.
                if (spDataBean.info.equals("Old password is wrong")) {
                    ToastUtils.show(this, "原始密码输入错误，请重新输入");
                } else {
                    ToastUtils.show(this, spDataBean.info);
                }
            }
        }
    }
}
