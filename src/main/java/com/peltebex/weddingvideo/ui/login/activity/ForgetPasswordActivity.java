/*
 * Drives a password-reset screen. The user enters a phone number and asks for a code, then submits
 * phone, code and a matching password. Both requests go through HttpRequester with this activity
 * as the callback, and each carries its own tag. onRequestSuccess then sorts the replies by that
 * tag. A 60-second CountDownTimer, built in initView but started only after the server confirms
 * the code was sent, hides the resend button meanwhile. A successful reset closes this screen and
 * any live login screen, then opens MainActivity asking it to show login.
 */
package com.peltebex.weddingvideo.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.login.bean.SubmitPasswordDataBean;
import com.peltebex.weddingvideo.ui.main.MainActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;

import okhttp3.FormBody;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends TitleBaseActivity {
    /**
     * Request tags are matched in onRequestSuccess to tell the two replies apart, so the two must
     * stay distinct.
     */
    private final static String TAG_SEND_YZM = "forget_send_yzm";
    private final static String TAG_SUBMIT_PASSWORD = "submmit_password";
    private RelativeLayout layoutRoot;
    private EditText etPhone, etYzm, etPassword, etConfirmPassword;
    private Button btnResend, btnDone;
    /**
     * Filled from the fields in onClick just before a request is built; they are not kept in sync
     * while the user types.
     */
    private String phoneNum, yzmCode, password, confirmPassword;
    private CountDownTimer countDownTimer;
    private TextView tvCountdown, tvLine;
    /**
     * Each flag records whether its field is currently non-empty. They are written only by the
     * text watchers and read together to decide whether the done button is enabled.
     */
    private boolean isPhoneWrite, isYzmWrite, isPasswordWrite, isConfirmPasswordWrite;

    // 定义启动这个Activity的方法
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forget_password);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        layoutRoot = (RelativeLayout) findViewById(R.id.rl_forget_password);
        // Touching the background hides the soft keyboard; returning false leaves the touch
        // unconsumed so normal handling continues.
        layoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(layoutRoot, ForgetPasswordActivity.this);
                return false;
            }
        });
        etPhone = (EditText) findViewById(R.id.et_forget_phonenumber);
        etYzm = (EditText) findViewById(R.id.et_forget_yzm);
        etPassword = (EditText) findViewById(R.id.et_fotget_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_forget_comfirm_password);
        btnResend = (Button) findViewById(R.id.btn_forget_resend);
        btnResend.setOnClickListener(this);
        btnDone = (Button) findViewById(R.id.btn_forget_done);
        btnDone.setOnClickListener(this);
        tvCountdown = (TextView) findViewById(R.id.tv_forget_countdown);
        tvLine = (TextView) findViewById(R.id.tv_forget_line);

        // 倒计时按钮
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The resend button is hidden and disabled on every tick, so it cannot be pressed
                // while the countdown text is showing.
                btnResend.setVisibility(View.GONE);
                btnResend.setEnabled(false);
                tvCountdown.setVisibility(View.VISIBLE);
                tvLine.setVisibility(View.VISIBLE);
                tvCountdown.setText(millisUntilFinished / 1000 + "s");
                tvCountdown.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When time runs out, the countdown and divider are hidden and the resend button
                // comes back enabled with the resend label.
                tvCountdown.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                btnResend.setVisibility(View.VISIBLE);
                btnResend.setText("重新发送");
                btnResend.setEnabled(true);
            }
        };


    }

    @Override
    public void initData() {
        // The watchers use the EditTexts and button found in initView, so this must run only after
        // those views are assigned.
        addTextWatchers();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish cannot touch views after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 给EditText添加文本监听
     */
    private void addTextWatchers() {
        // The phone and code watchers enable the done button only when the other three fields are
        // filled too. The password watchers only disable it. onClick therefore re-checks every
        // field.
        etPhone.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    isPhoneWrite = true;
                    btnDone.setEnabled(isYzmWrite && isPasswordWrite && isConfirmPasswordWrite);
                } else {
                    isPhoneWrite = false;
                    btnDone.setEnabled(false);
                }
                // In this watcher the line above has already enabled the button in this case. The
                // extra check also sets it clickable.
                if (isPhoneWrite && isYzmWrite && isPasswordWrite && isConfirmPasswordWrite) {
                    btnDone.setEnabled(true);
                    btnDone.setClickable(true);
                }
            }
        });
        etYzm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    isYzmWrite = true;
                    btnDone.setEnabled(isPhoneWrite && isPasswordWrite && isConfirmPasswordWrite);
                } else {
                    isYzmWrite = false;
                    btnDone.setEnabled(false);
                }
                if (isPhoneWrite && isYzmWrite && isPasswordWrite && isConfirmPasswordWrite) {
                    btnDone.setEnabled(true);
                    btnDone.setClickable(true);
                }
            }
        });
        etPassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    isPasswordWrite = true;
                } else {
                    isPasswordWrite = false;
                    btnDone.setEnabled(false);
                }
                // This is the only place the password watchers enable the button. For example,
                // with phone, code and confirmation filled, typing the first password character
                // sets isPasswordWrite, and the button turns on here.
                if (isPhoneWrite && isYzmWrite && isPasswordWrite && isConfirmPasswordWrite) {
                    btnDone.setEnabled(true);
                    btnDone.setClickable(true);
                }
            }
        });
        etConfirmPassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    isConfirmPasswordWrite = true;
                } else {
                    isConfirmPasswordWrite = false;
                    btnDone.setEnabled(false);
                }
                if (isPhoneWrite && isYzmWrite && isPasswordWrite && isConfirmPasswordWrite) {
                    btnDone.setEnabled(true);
                    btnDone.setClickable(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back: // 返回按钮

                finish();
                break;
            case R.id.btn_forget_resend: // 重新发送按钮
                // Trimming means a number typed with stray spaces still passes the empty and
                // format checks, and the trimmed value is what gets sent.
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(this, "手机号不能为空");
                } else if (!EditTextIsValidated.isCellphone(phoneNum)) {
                    ToastUtils.show(this, "请查看你输入的手机号是否正确");
                } else {
                    // Without a connection no request is made, so the countdown cannot start and
                    // the button stays available.
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        ToastUtils.show(this, "亲，没有网络哦");
                    } else {
                        // The countdown is not started here. It starts only when the reply reports
                        // success, so a failed send leaves resend usable.
                        sendYzm(TAG_SEND_YZM, phoneNum);
                    }
                }
                break;
            case R.id.btn_forget_done: // 完成按钮
                // The checks run in a fixed order: phone empty, phone format, code empty, password
                // empty, confirmation empty, match, then length. The first failure shows a toast
                // and stops. For example, "abc12" typed twice passes the match but fails length
                // because 5 < 6.
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.show(this, "手机号不能为空，请重新输入");
                } else if (!EditTextIsValidated.isCellphone(phoneNum)) {
                    ToastUtils.show(this, "请查看你输入的手机号是否正确");
                } else {
                    yzmCode = etYzm.getText().toString().trim();
                    if (TextUtils.isEmpty(yzmCode)) {
                        ToastUtils.show(this, "验证码不能为空，请重新输入");
                    } else {
                        password = etPassword.getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.show(this, "密码不能为空，请重新输入");
                        } else {
                            confirmPassword = etConfirmPassword.getText().toString().trim();
                            if (TextUtils.isEmpty(confirmPassword)) {
                                ToastUtils.show(this, "确认密码不能为空，请重新输入");
                            } else {
                                if (!password.equals(confirmPassword)) {
                                    ToastUtils.show(this, "密码不一致，请重新输入");
                                } else {
                                    // Length is measured after trimming, so surrounding spaces do
                                    // not count toward the six-character minimum.
                                    if (password.length() < 6) {
                                        ToastUtils.show(this, "字符数少于6位，请重新输入");
                                    } else {
                                        EditTextTool.hideSoftInput(layoutRoot, this);
                                        // Password and confirmation are equal by this point, so
                                        // the same value goes into both form fields.
                                        submitPassword(TAG_SUBMIT_PASSWORD, yzmCode, phoneNum, password, confirmPassword);
                                    }

                                }
                            }
                        }
                    }
                }


                break;
        }
    }

    /**
     * 重新发送验证码
     */
    private void sendYzm(String TAG, String phone) {
        // The phone number is the only form field sent. The reply is read as YzmCodeBean and
        // handled in onRequestSuccess under TAG_SEND_YZM.
        FormBody formBody = new FormBody.Builder().add("phone", phone).build();
        HttpRequester.getInstance(this).post(TAG, formBody, UserApi.URL_SEND_VERIFY_CODE, YzmCodeBean.class, this);
    }

    /**
     * 修改密码提交
     */
    private void submitPassword(String TAG, String verify_coded, String phone, String password, String rpassword) {
        // The progress dialog appears only when a connection is reported, but the request below is
        // posted either way.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在修改，请稍后...");
        }
        // The form carries verify_code, phone, password and rpassword. The reply is read as
        // SubmitPasswordDataBean under TAG_SUBMIT_PASSWORD.
        FormBody formBody = new FormBody.Builder().add("verify_code", verify_coded).add("phone", phone).add("password", password).add("rpassword", rpassword).build();
        HttpRequester.getInstance(this).post(TAG, formBody, UserApi.URL_RESET_PASSWORD, SubmitPasswordDataBean.class, this); // 忘记密码提交
    }

    // 统一处理所有接口回调
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        // The dialog is closed for every tag, including the send-code reply, which never opened
        // one.
        closeDialog();
        if (tag.equals(TAG_SEND_YZM)) {
            YzmCodeBean bean = (YzmCodeBean) baseHaloBean;
            // iRet is compared as a string. "1" means success and "0" shows the server's info
            // message, while any other value shows nothing.
            if (bean.iRet.equals("1")) {
                ToastUtils.show(this, "验证码发送成功，请注意查看手机信息");
                // The countdown starts only here, after a confirmed send, and hides the resend
                // button until it finishes.
                countDownTimer.start();
            } else if (bean.iRet.equals("0")) {
                ToastUtils.show(this, bean.info);
            }
        } else if (tag.equals(TAG_SUBMIT_PASSWORD)) {

            SubmitPasswordDataBean bean = (SubmitPasswordDataBean) baseHaloBean;
            if (bean.iRet.equals("1")) {
                ToastUtils.show(this, "密码修改成功，请重新登录");
                // finish() only schedules this activity to close, so the lines below still run:
                // first the login screen is closed, then MainActivity is started.
                finish();
                // LoginActivity.activeInstance is null once that screen has been destroyed.
                if (LoginActivity.activeInstance != null) {
                    LoginActivity.activeInstance.finish();
                }
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("showLogin", true); // 强制显示登录界面
                startActivity(mainIntent);
            } else if (bean.iRet.equals("0")) {
                ToastUtils.show(this, bean.info);
            }
        }
    }
}
