/*
 * Password-reset screen in which the user asks for a code for a phone number, then sends the code
 * with the new password entered twice. The resend click checks the phone number and the network
 * before posting. A reply with iRet "1" starts a 60-second countdown that hides the resend button.
 * The done click checks every field in order before posting the reset. Both replies come back
 * through onRequestSuccess and are told apart by the method-name strings passed with each request.
 * After a successful reset the screen opens MainActivity with the showLogin extra set to true.
 */
package com.peltebex.weddingvideo.ui.activity;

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

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.android.tedcoder.wkvideoplayer.dlna.util.NetUtil;
import com.peltebex.weddingvideo.MainActivity;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.login.bean.SubmitPasswordDataBean;
import com.loopj.android.http.RequestParams;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivityProgress {
    private RelativeLayout rl_forget_password;
    private EditText et_forget_phonenumber;
    private EditText et_forget_yzm;
    private EditText et_fotget_password;
    private EditText et_forget_comfirm_password;
    private Button btn_forget_done;
    private CountDownTimer countDownTimer;
    private TextView tv_forget_countdown;
    private Button btn_forget_resend;
    private TextView tv_forget_line;

    //传递参数接口
    private String phone;
    private String password;
    /**
     * Holds the trimmed field values read in onClick, which are then passed to the requests.
     */
    private String confirm_password;
    private String yzm;

    //校验手机号码
    private boolean forget_phone = false;
    /**
     * One flag per input field, true while that field is non-empty; the text watchers keep them
     * and use them to set the done button's enabled state.
     */
    private boolean forget_yzm = false;
    private boolean forget_password = false;
    private boolean forget_confirm_password = false;

    /**
     * Static helper that opens this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        rl_forget_password = (RelativeLayout) findViewById(R.id.rl_forget_password);
        // Hides the keyboard on any touch of the root layout. Returning false lets the touch
        // continue to the views.
        rl_forget_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(rl_forget_password, ForgetPasswordActivity.this);
                return false;
            }
        });
        et_forget_phonenumber = (EditText) findViewById(R.id.et_forget_phonenumber);
        et_forget_yzm = (EditText) findViewById(R.id.et_forget_yzm);
        et_fotget_password = (EditText) findViewById(R.id.et_fotget_password);
        et_forget_comfirm_password = (EditText) findViewById(R.id.et_forget_comfirm_password);
        btn_forget_resend = (Button) findViewById(R.id.btn_forget_resend);
        btn_forget_resend.setOnClickListener(this);
        btn_forget_done = (Button) findViewById(R.id.btn_forget_done);
        btn_forget_done.setOnClickListener(this);
        tv_forget_countdown = (TextView) findViewById(R.id.tv_forget_countdown);
        tv_forget_line = (TextView) findViewById(R.id.tv_forget_line);
        // Runs for 60000 ms with a tick every 1000 ms. CountDownTimer gives its first tick right
        // after start, so the resend button is hidden at once. For example, a millisUntilFinished
        // of 59999 shows "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_forget_resend.setVisibility(View.GONE);
                // The resend button is disabled while the countdown runs, so it cannot start a
                // second request and restart the timer.
                btn_forget_resend.setEnabled(false);
                tv_forget_countdown.setVisibility(View.VISIBLE);
                tv_forget_line.setVisibility(View.VISIBLE);
                tv_forget_countdown.setText(millisUntilFinished / 1000 + "s");
                tv_forget_countdown.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the count and the divider line are hidden and the
                // resend button is shown and enabled again with the resend text.
                tv_forget_countdown.setVisibility(View.GONE);
                tv_forget_line.setVisibility(View.GONE);
                btn_forget_resend.setVisibility(View.VISIBLE);
                btn_forget_resend.setText("重新发送");
                btn_forget_resend.setEnabled(true);
            }
        };
    }

    @Override
    public void initData() {
        enterForgetInfo();

    }

    /**
     * 光标监听输入信息
     */
    private void enterForgetInfo() {
        // The phone and code watchers enable the done button only when the other three fields are
        // filled too. The password watchers only disable it when empty. Any watcher re-enables it
        // once all four flags are true. onClick checks every field again, so the enabled state is only a
        // hint.
        et_forget_phonenumber.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    forget_phone = true;
                    btn_forget_done.setEnabled(forget_yzm && forget_password && forget_confirm_password);
                } else {
                    forget_phone = false;
                    btn_forget_done.setEnabled(false);
                }
                if (forget_phone && forget_yzm && forget_password && forget_confirm_password) {
                    btn_forget_done.setEnabled(true);
                    // Enabling paths also set the button clickable. Disabling paths only clear
                    // enabled, which on its own stops the button from receiving clicks.
                    btn_forget_done.setClickable(true);
                }
            }
        });

        et_forget_yzm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    forget_yzm = true;
                    btn_forget_done.setEnabled(forget_phone && forget_password && forget_confirm_password);
                } else {
                    forget_yzm = false;
                    btn_forget_done.setEnabled(false);
                }
                if (forget_phone && forget_yzm && forget_password && forget_confirm_password) {
                    btn_forget_done.setEnabled(true);
                    btn_forget_done.setClickable(true);
                }
            }
        });

        et_fotget_password.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    forget_password = true;
                } else {
                    forget_password = false;
                    btn_forget_done.setEnabled(false);
                }
                if (forget_phone && forget_yzm && forget_password && forget_confirm_password) {
                    btn_forget_done.setEnabled(true);
                    btn_forget_done.setClickable(true);
                }
            }
        });

        et_forget_comfirm_password.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    forget_confirm_password = true;
                } else {
                    forget_confirm_password = false;
                    btn_forget_done.setEnabled(false);
                }
                if (forget_phone && forget_yzm && forget_password && forget_confirm_password) {
                    btn_forget_done.setEnabled(true);
                    btn_forget_done.setClickable(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btn_forget_resend:
                // Checks in order: the number is empty, the number is not a valid cellphone
                // number, there is no network. The first check that fails shows its toast and no
                // request is sent. No progress dialog is shown for this request.
                phone = et_forget_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号不能为空");
                } else if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(this, "请查看你输入的手机号是否正确");
                } else if (!NetUtil.isNetAvailable(this)) {
                    ToastUtils.show(this, "亲，没有网络哦");
                } else {
                    requestYzmData(FORGET_SEND_YZM, phone);
                }
                break;
            case R.id.btn_forget_done:
                // Each field is read only after the one before it passes, and the first failure
                // shows its own toast. Values are trimmed, so "abc " and "abc" count as matching
                // passwords.
                phone = et_forget_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号不能为空，请重新输入");
                } else if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(this, "请查看你输入的手机号是否正确");
                } else {
                    yzm = et_forget_yzm.getText().toString().trim();
                    if (TextUtils.isEmpty(yzm)) {
                        ToastUtils.show(this, "验证码不能为空，请重新输入");
                    } else {
                        password = et_fotget_password.getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.show(this, "密码不能为空，请重新输入");
                        } else {
                            confirm_password = et_forget_comfirm_password.getText().toString().trim();
                            if (TextUtils.isEmpty(confirm_password)) {
                                ToastUtils.show(this, "确认密码不能为空，请重新输入");
                            } else {
                                if (password.equals(confirm_password)) {
                                    // The keyboard is hidden before the request so the progress
                                    // dialog is not covered.
                                    EditTextTool.hideSoftInput(rl_forget_password, this);
                                    requestSubmmitPasswordData(SUBMMIT_PASSWORD, yzm, phone, password, confirm_password);
                                } else {
                                    ToastUtils.show(this, "密码不一致，请重新输入");
                                }
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    //网络请求
    private static final String FORGET_SEND_YZM = "forget_send_yzm";
    private static final String SUBMMIT_PASSWORD = "submmit_password";

    /**
     * 获取验证码
     */
    private void requestYzmData(String method_name, String phone) {
        // Posts only the phone number to ConfigData.ForgetPasswordYzmUrl and asks for the reply to
        // be read into a YzmCodeBean, with this activity receiving the callback.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        MyHttpRequestManager.getInstance(this).netPostRequest(method_name, params, ConfigData.ForgetPasswordYzmUrl, YzmCodeBean.class, this);
    }

    /**
     * 提交密码
     */
    private void requestSubmmitPasswordData(String method_name, String verify_code, String phone, String password, String rpassword) {
        // The progress dialog appears only when the device is connected, but the request is sent
        // either way; onRequestSuccess closes the dialog.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在修改，请稍后...");
        }
        RequestParams params = new RequestParams();
        // Sends the code, the phone number and both password values under the keys verify_code,
        // phone, password and rpassword.
        params.put("verify_code", verify_code);
        params.put("phone", phone);
        params.put("password", password);
        params.put("rpassword", rpassword);
        MyHttpRequestManager.getInstance(this).netPostRequest(method_name, params, ConfigData.ForgetSubmmitNewPasswordUrl, SubmitPasswordDataBean.class, this);
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean objectBean) {
        // closeDialog runs before the base handling for every reply, including code replies, for
        // which no dialog was opened.
        closeDialog();
        super.onRequestSuccess(methodName, statusCode, msg, objectBean);
        if (objectBean != null) {
            if (methodName.equals(FORGET_SEND_YZM)) {
                YzmCodeBean yzmCodeBean = (YzmCodeBean) objectBean;
                // iRet "1" means the code was sent, and only then does the countdown start. Any
                // other value shows the server's info text and leaves the resend button usable.
                if (yzmCodeBean.iRet.equals("1")) {
                    ToastUtils.show(this, "验证码发送成功，请注意查看手机信息");
                    countDownTimer.start();
                } else {
                    ToastUtils.show(this, yzmCodeBean.info);
                }

            } else if (methodName.equals(SUBMMIT_PASSWORD)) {
                SubmitPasswordDataBean submitPasswordDataBean = (SubmitPasswordDataBean) objectBean;
                // On iRet "1", MainActivity is started with showLogin set to true; any other value
                // shows the server's info text and the form stays as typed.
                if (submitPasswordDataBean.iRet.equals("1")) {
                    ToastUtils.show(this, "密码修改成功，请重新登录");
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("showLogin", true);
                    startActivity(i);
                } else {
                    ToastUtils.show(this, submitPasswordDataBean.info);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
