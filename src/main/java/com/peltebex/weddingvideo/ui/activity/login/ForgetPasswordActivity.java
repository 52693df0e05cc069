/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password and its confirmation. Text watchers on the four inputs keep
 * shared boolean flags that decide whether the done button is enabled, and the click handler
 * re-validates the trimmed inputs before any request is sent. Both requests go through the shared
 * HTTP manager with a method-name tag, and onRequestSuccess uses that tag to pick the bean type
 * and the reaction. A one-minute countdown replaces the resend button, and it starts only after
 * the server confirms that a code was sent.
 */
package com.peltebex.weddingvideo.ui.activity.login;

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

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.SubmitPasswordDataBean;
import com.peltebex.weddingvideo.ui.fragment.MainActivity;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.loopj.android.http.RequestParams;

/**
 * 找回密码界面
 */
public class ForgetPasswordActivity extends BaseActivityProgress {

    /**
     * Method-name tags are passed to netPostRequest and come back in onRequestSuccess, where they
     * route each response to its handling branch.
     */
    private static final String SUBMMIT_PASSWORD = "submmit_password";
    private static final String FORGET_SEND_YZM = "forget_send_yzm";
    private EditText et_forget_phonenumber;
    private EditText et_forget_yzm;
    private EditText et_forget_comfirm_password;
    private Button btn_forget_resend;
    private Button btn_forget_done;
    private TextView tv_forget_countdown;
    private RelativeLayout rl_forget_password;
    private TextView tv_forget_line;

    private EditText et_fotget_password;
    private CountDownTimer countDownTimer;
    /**
     * Each flag is true while its field holds non-empty text; only when all four are true do the
     * watchers enable the done button.
     */
    private boolean forget_phone = false;
    private boolean forget_yzm = false;
    private boolean forget_password = false;
    private boolean forget_confirm_password = false;
    /**
     * Filled from the trimmed field text at click time, not from the watchers.
     */
    private String phone;
    private String yzm;
    private String password;
    private String confirm_password;

    /**
     * 启动找回密码界面
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(i);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        rl_forget_password = (RelativeLayout) findViewById(R.id.rl_forget_password);
        // Touching the root layout hides the soft keyboard; returning false leaves the touch free
        // for other handlers.
        rl_forget_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
        // Runs for 60,000 ms and ticks every 1,000 ms. For example, 45,300 ms left shows "45s",
        // because integer division drops the remainder. It is only built here and is started in
        // onRequestSuccess.
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick hides the resend button and shows the countdown text and separator in
                // its place.
                btn_forget_resend.setVisibility(View.GONE);
                btn_forget_resend.setEnabled(false);
                tv_forget_countdown.setVisibility(View.VISIBLE);
                tv_forget_line.setVisibility(View.VISIBLE);
                tv_forget_countdown.setText(millisUntilFinished / 1000 + "s");
                tv_forget_countdown.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Reverses the tick layout and re-enables resend, so another code can be
                // requested.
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

    @Override
    protected void onDestroy() {
        // Stops further ticks from touching this screen's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void enterForgetInfo() {
        et_forget_phonenumber.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty phone field enables done only if the other three flags are already
                // set; an empty one always disables it.
                if (!TextUtils.isEmpty(s)) {
                    forget_phone = true;
                    btn_forget_done.setEnabled(forget_yzm && forget_password && forget_confirm_password);
                } else {
                    forget_phone = false;
                    btn_forget_done.setEnabled(false);
                }
                // The final check also sets the button clickable, so done becomes usable as soon
                // as the last of the four fields gets text, whichever field that is.
                if (forget_phone && forget_yzm && forget_password && forget_confirm_password) {
                    btn_forget_done.setEnabled(true);
                    btn_forget_done.setClickable(true);
                }
            }
        });
        et_forget_yzm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher, but for the verification-code field.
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
                // Like the phone and code watchers, this one enables done only once all four
                // fields are filled.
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
                // Confirmation field: clearing it disables done, and filling it re-enables done
                // only when the other flags are set.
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
        // The base class handles the click first, then the view id picks this screen's action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btn_forget_resend:
                // The phone is checked for emptiness and format before the code request, because
                // the resend button is enabled regardless of the field flags.
                phone = et_forget_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "手机号不能为空");
                    return;
                }
                if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "请查看你输入的手机号是否正确");
                    return;
                }
                if (NetworkUtils.isNetworkConnected(ForgetPasswordActivity.this)) {
                    requestYzmData(FORGET_SEND_YZM, phone);
                } else {
                    ToastUtils.show(ForgetPasswordActivity.this, "亲，没有网络哦");
                }
                break;
            case R.id.btn_forget_done:
                // An enabled done button only proves the fields are non-empty, so phone format and
                // password match are checked again here in order, and the first failure shows a
                // toast and stops.
                phone = et_forget_phonenumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "手机号不能为空，请重新输入");
                    return;
                }
                if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "请查看你输入的手机号是否正确");
                    return;
                }
                yzm = et_forget_yzm.getText().toString().trim();
                if (TextUtils.isEmpty(yzm)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "验证码不能为空，请重新输入");
                    return;
                }
                password = et_fotget_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "密码不能为空，请重新输入");
                    return;
                }
                confirm_password = et_forget_comfirm_password.getText().toString().trim();
                if (TextUtils.isEmpty(confirm_password)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "确认密码不能为空，请重新输入");
                    return;
                }
                // The comparison uses trimmed values, so "abc " and "abc" count as equal.
                if (!password.equals(confirm_password)) {
                    ToastUtils.show(ForgetPasswordActivity.this, "密码不一致，请重新输入");
                    return;
                }
                // The keyboard is hidden before submitting so it does not cover the progress
                // dialog.
                EditTextTool.hideSoftInput(rl_forget_password, this);
                requestSubmmitPasswordData(SUBMMIT_PASSWORD, yzm, phone, password, confirm_password);
                break;
            default:
                break;
        }
    }

    /**
     * 验证码接口
     */
    private void requestYzmData(String methodName, String phone) {
        // The response is parsed as YzmCodeBean and delivered to this activity's onRequestSuccess
        // under the FORGET_SEND_YZM tag.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        MyHttpRequestManager.getInstance(ForgetPasswordActivity.this).netPostRequest(methodName, params, ConfigData.ForgetPasswordYzmUrl, YzmCodeBean.class, ForgetPasswordActivity.this);
    }

    /**
     * 提交密码接口
     */
    private void requestSubmmitPasswordData(String methodName, String verify_code, String phone, String password, String rpassword) {
        // The progress dialog is shown only when a network is connected, but the request below is
        // sent either way.
        if (NetworkUtils.isNetworkConnected(ForgetPasswordActivity.this)) {
            showProgressDialog("正在修改，请稍后...");
        }
        RequestParams params = new RequestParams();
        params.put("verify_code", verify_code);
        params.put("phone", phone);
        params.put("password", password);
        params.put("rpassword", rpassword);
        // Both password fields are sent, the confirmation as rpassword.
        MyHttpRequestManager.getInstance(ForgetPasswordActivity.this).netPostRequest(methodName, params, ConfigData.ForgetSubmmitNewPasswordUrl, SubmitPasswordDataBean.class, ForgetPasswordActivity.this);
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        // closeDialog runs for every tag, including the code request, which never shows a dialog.
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        closeDialog();
        if (methodName.equals(FORGET_SEND_YZM)) {
            // This cast holds because requestYzmData registered YzmCodeBean for this tag.
            YzmCodeBean yzmCodeBean = (YzmCodeBean) baseHaloBean;
            // An iRet of "1" means success; any other value shows the server's info text.
            if (yzmCodeBean.iRet.equals("1")) {
                ToastUtils.show(ForgetPasswordActivity.this, "验证码发送成功，请注意查看手机信息");
                // The countdown starts only on confirmed sending, so a failed request leaves
                // resend available.
                countDownTimer.start();
            } else {
                ToastUtils.show(ForgetPasswordActivity.this, yzmCodeBean.info);
            }
        } else if (methodName.equals(SUBMMIT_PASSWORD)) {
            SubmitPasswordDataBean submitPasswordDataBean = (SubmitPasswordDataBean) baseHaloBean;
            if (submitPasswordDataBean.iRet.equals("1")) {
                ToastUtils.show(ForgetPasswordActivity.this, "密码修改成功，请重新登录");
                // The showLogin extra asks MainActivity to present login after the reset.
                Intent i = new Intent(ForgetPasswordActivity.this, MainActivity.class);
                i.putExtra("showLogin", true);
                startActivity(i);
            } else {
                ToastUtils.show(ForgetPasswordActivity.this, submitPasswordDataBean.info);
            }
        }
    }
}
