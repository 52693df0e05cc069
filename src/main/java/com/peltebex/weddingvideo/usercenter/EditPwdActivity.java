/*
 * Lets the signed-in user set a new password by SMS code sent to their stored phone number.
 * Tapping the code label validates the phone, locks the label into a 60 second countdown and
 * requests a code; the submit button validates phone, code and password and posts them. The
 * CountDownTimer built in loadData is shared by the click and response handlers: its onFinish
 * restores the label, and the handlers call it directly to unlock the label early when the code
 * request fails. onDestroy cancels the timer.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.tool.PhoneUtils;

/**
 * 设置密码
 */

public class EditPwdActivity extends HaloBaseHttpAppActivity {
    private static final String REQUEST_VERCODE = "request_vercode";
    private static final String REQUEST_CHANGE_PWD = "request_change_pwd";
    private TextView vercodeText;
    private ImageView submitButton;
    private EditText passwordInput;
    private EditText vercodeInput;
    private TextView phoneText;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EditPwdActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_pwd);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("设置密码");
        phoneText = (TextView) findViewById(R.id.tv_phone);
        vercodeText = (TextView) findViewById(R.id.tv_vercode);
        vercodeInput = (EditText) findViewById(R.id.et_vercode);
        passwordInput = (EditText) findViewById(R.id.et_password);
        submitButton = (ImageView) findViewById(R.id.iv_submit);

        // The phone shown and sent always comes from stored user info; the screen has no phone
        // input, so userData must be present here.
        userData = UserInfoStore.getUserInfo(this);
        phoneText.setText(userData.phone);

        vercodeText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                sendVercode();
            }
        });

        submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changePassword();
            }
        });

    }

    /**
     * Built in loadData and used by sendVercode and the response handlers, so it has to exist
     * before the code label is tapped; onDestroy cancels it and sets it to null.
     */
    public CountDownTimer countDownTimer;
    private UserData userData;

    @Override
    public void loadData() {
        super.loadData();
        // Runs 60 seconds with a tick each second; onTick shows whole seconds left, for example
        // 59400 ms shows "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                vercodeText.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                vercodeText.setTextColor(ContextCompat.getColor(EditPwdActivity.this, R.color.a666666));
                vercodeText.setText("重新获取");
                vercodeText.setGravity(Gravity.RIGHT);
                vercodeText.setClickable(true);
                // Cancelling inside onFinish means that when the handlers call onFinish directly
                // mid-countdown, the pending ticks stop and the label is not overwritten with a
                // countdown again.
                countDownTimer.cancel();
            }
        };


    }

    /**
     * Returns null after showing a toast when the stored phone is empty or invalid; callers treat
     * null as "do not send". The "type" value "pwd" is sent with the phone.
     */
    private HLRequestParamsEntity buildVercodeParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = userData.phone.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "pwd");
        return entity.build();
    }

    /**
     * Validates in order phone, code, then password, stopping at the first failure with its own
     * toast; code and password are trimmed, so surrounding spaces are never sent.
     */
    private HLRequestParamsEntity buildChangePwdParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = userData.phone.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        String vercode = vercodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(vercode)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }
        entity.add("code", vercode);
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入密码");
            return null;
        }
        entity.add("password", password);
        return entity.build();
    }

    private void sendVercode() {
        HLRequestParamsEntity entity = buildVercodeParams();
        if (entity == null) {
            return;
        }
        // The label is locked and set to "60s" by hand before start because the timer's first tick
        // arrives only after a second.
        vercodeText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        vercodeText.setGravity(Gravity.CENTER);
        vercodeText.setClickable(false);
        vercodeText.setText("60s");
        countDownTimer.start();
        // The countdown starts before the response, so a failed request has to undo it, which both
        // response handlers do.
        HttpClient.with(this).request(2002, 4002, REQUEST_VERCODE, entity, AppConfig.phoneCodeUrl, VerCodeBean.class, this);
    }

    private void changePassword() {
        HLRequestParamsEntity entity = buildChangePwdParams();
        if (entity == null) {
            return;
        }
        HttpClient.with(this).request(2002, 4002, REQUEST_CHANGE_PWD, entity, AppConfig.userPasswordUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_VERCODE:
                // A code request whose result code is not "1" unlocks the label at once and shows
                // the server message instead of waiting out the countdown.
                if (!bean.iRet.equals("1")) {
                    countDownTimer.onFinish();
                    ToastUtil.show(this, bean.info);
                    return;
                }
                ToastUtil.show(this, "短信已发送");
                break;
            case REQUEST_CHANGE_PWD:
                // Closes the transparent dialog for the password request, whether or not the
                // change succeeded.
                dismissTransparentDialog();
                if (bean.iRet.equals("1")) {
                    ToastUtil.show(this, "修改成功");
                    finish();
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_VERCODE:
                // A failed code request unlocks the label; the null check covers a failure
                // delivered after onDestroy cleared the timer.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
                break;
            case REQUEST_CHANGE_PWD:
                dismissTransparentDialog();
                break;
        }
        // Every failure, for either request, is handled here without calling the base class
        // handler.
        handleError(code, msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
