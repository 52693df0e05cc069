/*
 * Runs a sign-up screen where the user enters a phone number, asks for a yzm code, then fills in
 * the code, username and password and submits. The send and register click handlers check input
 * locally (empty fields, cellphone format, network) before posting form bodies through
 * HttpRequester, with this activity as the callback. Responses come back to onRequestSuccess and
 * onRequestFailed and are routed by tag. A successful yzm send starts a 60-second countdown that
 * hides the send button. A successful registration closes this screen and any live LoginActivity,
 * then opens MainActivity. Text watchers on the phone, yzm and password fields switch the register
 * button's enabled state as each field is filled or emptied.
 */
package com.peltebex.weddingvideo.ui.login.activity;

import android.app.Activity;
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
import com.peltebex.weddingvideo.ui.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.main.MainActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;

import okhttp3.FormBody;

public class RegisterActivity extends TitleBaseActivity {

    /**
     * These tags are passed with each request and compared in onRequestSuccess and onRequestFailed,
     * so a tag must stay equal at both ends.
     */
    private static final String sendYzmTag = "send_yzm";
    private static final String registTag = "regist";
    /**
     * The text watchers below write phoneFilled, yzmFilled and passwordFilled, and the combined
     * check in those watchers passes only when all six flags are true.
     */
    private boolean phoneFilled = false;   //初始化手机号未填为false
    private boolean yzmFilled = false;    //初始化验证码未填为false
    private boolean usernameFilled = false;
    private boolean agreementChecked = false;
    private boolean registEnabled = false;
    private boolean passwordFilled = false;

    private EditText phoneInput;
    private EditText yzmInput;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button sendYzmButton;
    private Button registButton;
    private RelativeLayout registLayout;

    /**
     * Trimmed values taken from the inputs by the click handlers; returnResultAndFinish also puts
     * password into its result intent.
     */
    private String phone, yzmCode, username, password;
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    private TextView countdownLine;

    /**
     * Casts context to Activity, so a non-Activity context throws ClassCastException; request code
     * 1 sends any result set here back to the caller's onActivityResult.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView() {
        // The back arrow uses this activity as its listener and is handled in onClick below.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        registLayout = (RelativeLayout) findViewById(R.id.ll_regist_view);
        // Touching the background hides the soft keyboard; returning false lets the touch carry on
        // to normal handling.
        registLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(registLayout, RegisterActivity.this);
                return false;
            }
        });
        sendYzmButton = (Button) findViewById(R.id.btn_sendyzm);
        phoneInput = (EditText) findViewById(R.id.et_telephone);
        yzmInput = (EditText) findViewById(R.id.et_yzm);
        usernameInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        registButton = (Button) findViewById(R.id.btn_regist);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        countdownLine = (TextView) findViewById(R.id.tv_line);
        // Counts 60000 ms in 1000 ms steps; onTick receives the remaining milliseconds, and
        // integer division turns, for example, 59987 into "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Hiding and disabling the send button on every tick stops a second code request
                // while the countdown runs.
                sendYzmButton.setVisibility(View.GONE);
                sendYzmButton.setEnabled(false);

                countdownText.setVisibility(View.VISIBLE);
                countdownLine.setVisibility(View.VISIBLE);
                countdownText.setText(l / 1000 + "s");
                countdownText.setEnabled(false);
            }

            @Override
            public void onFinish() {

                // At the end, the countdown views are hidden and the send button comes back
                // enabled with retry text.
                countdownText.setVisibility(View.GONE);
                countdownLine.setVisibility(View.GONE);
                sendYzmButton.setVisibility(View.VISIBLE);
                sendYzmButton.setText("重新发送");
                sendYzmButton.setEnabled(true);
            }
        };
    }

    @Override
    public void initListeners() {
        bindListeners();
    }

    private void bindListeners() {
        // Any non-empty text enables the register button by itself and clearing the field disables
        // it, whatever the other fields hold, so the button follows the field edited last; the
        // click handler re-checks every field, and that is the real guard.
        phoneInput.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    phoneFilled = true;
                    registButton.setEnabled(true);
                } else {
                    phoneFilled = false;
                    registButton.setEnabled(false);
                }
                if (phoneFilled && yzmFilled && usernameFilled && agreementChecked && registEnabled && passwordFilled)    //都输入了设置为可点击状态
                {
                    registButton.setEnabled(true);
                    registButton.setClickable(true);
                }
            }
        });

        // Same pattern as the phone watcher, so emptying the code field disables the register
        // button even if the other fields are filled.
        yzmInput.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!TextUtils.isEmpty(charSequence)) {
                    yzmFilled = true;
                    registButton.setEnabled(true);
                } else {
                    yzmFilled = false;
                    registButton.setEnabled(false);
                }
                if (phoneFilled && yzmFilled && usernameFilled && agreementChecked && registEnabled && passwordFilled)    //都输入了设置为可点击状态
                {
                    registButton.setEnabled(true);
                    registButton.setClickable(true);
                }
            }
        });
        yzmInput.setFocusable(true);
        yzmInput.setFocusableInTouchMode(true);
        sendYzmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (empty, cellphone format, network); the first failure shows
                // a toast, and the request goes out only when all three pass.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, "手机号不能为空");
                } else if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(RegisterActivity.this, "请查看你输入的手机号是否正确");
                } else if (!NetworkUtils.isNetworkConnected(RegisterActivity.this)) {
                    ToastUtils.show(RegisterActivity.this, "网络连接失败，请检查网络");
                } else {
                    // The countdown does not start here; it starts only when the server answers
                    // with iRet "1".
                    sendYzmCode(sendYzmTag, phone);
                }
            }
        });
        // Same enable/disable pattern as the phone and yzm watchers.
        passwordInput.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    passwordFilled = true;
                    registButton.setEnabled(true);
                } else {
                    passwordFilled = false;
                    registButton.setEnabled(false);
                }
                if (phoneFilled && yzmFilled && usernameFilled && agreementChecked && registEnabled && passwordFilled)    //都输入了设置为可点击状态
                {
                    registButton.setEnabled(true);
                    registButton.setClickable(true);
                }
            }
        });
        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order phone, format, code, username, password, network, and the
                // first failure stops with one toast. Username and password are only checked for
                // being empty after trimming, with no length or character rules.
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(RegisterActivity.this, "手机号不能为空，请重新输入");
                } else if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(RegisterActivity.this, "请查看你输入的手机号是否正确");
                } else {
                    yzmCode = yzmInput.getText().toString().trim();
                    if (TextUtils.isEmpty(yzmCode)) {
                        ToastUtils.show(RegisterActivity.this, "验证码不能为空，请重新输入");
                    } else {
                        username = usernameInput.getText().toString().trim();
                        if (TextUtils.isEmpty(username)) {
                            ToastUtils.show(RegisterActivity.this, "用户名不能为空，请重新输入");
                        } else {
                            password = passwordInput.getText().toString().trim();
                            if (TextUtils.isEmpty(password)) {
                                ToastUtils.show(RegisterActivity.this, "密码不能为空，请重新输入");
                            } else {
                                if (!NetworkUtils.isNetworkConnected(RegisterActivity.this)) {
                                    ToastUtils.show(RegisterActivity.this, "请确认您已连接网络哦");
                                } else {
                                    // The keyboard is hidden before the request is posted.
                                    EditTextTool.hideSoftInput(registLayout, RegisterActivity.this);
                                    registerUser(registTag, phone, yzmCode, username, password);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back arrow is handled here; super.onClick has already run for every id.
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }

    protected void sendYzmCode(String tag, String phone) {
        // Posts a fixed invite_code together with the phone to URL_SEND_YZM; the reply is parsed
        // as YzmCodeBean and delivered to this activity's callbacks under tag.
        FormBody body = new FormBody.Builder()
                .add("invite_code", "fromapp")
                .add("phone", phone)
                .build();
        HttpRequester.getInstance(this).post(tag, body, UserApi.URL_SEND_YZM, YzmCodeBean.class, this);
    }

    protected void registerUser(String tag, String phone, String yzmCode, String username, String password) {
        // The loading dialog appears only when NetworkUtils reports a connection, but the request is
        // posted either way. The dialog is dismissed in both success and error callbacks for
        // registTag.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在注册，请稍后...");
        }
        // Posts the trimmed values collected by the register click handler; the reply is parsed as
        // LoginDataBean.
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("verify_code", yzmCode)
                .add("username", username)
                .add("password", password)
                .build();
        HttpRequester.getInstance(this).post(tag, body, UserApi.URL_REGIST, LoginDataBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, requestCode, msg, baseBean);
        // Tags are compared by equals against the constants passed when posting, so each reply
        // reaches only its own branch.
        if (tag.equals(sendYzmTag)) {
            YzmCodeBean yzmCodeBean = (YzmCodeBean) baseBean;
            // "1" starts the countdown and "0" shows the server's info text; any other value shows
            // nothing and leaves the send button as it was.
            if (yzmCodeBean.iRet.equals("1")) {
                ToastUtils.show(this, "验证码发送成功，请注意查看手机信息");
                countDownTimer.start();
            } else if (yzmCodeBean.iRet.equals("0")) {
                ToastUtils.show(this, yzmCodeBean.info);
            }
        } else if (tag.equals(registTag)) {
            // The dialog is closed before iRet is checked, so it goes away whether registration
            // passed or was refused.
            closeDialog();
            LoginDataBean loginDataBean = (LoginDataBean) baseBean;
            if (loginDataBean.iRet.equals("1")) {
                ToastUtils.show(this, "恭喜你注册成功");
                // On success this screen and the login screen (when still alive) are both closed
                // before MainActivity opens with showLogin=true.
                finish();
                // activeInstance is a static reference on LoginActivity; the null check skips this
                // step when no login screen is alive.
                if (LoginActivity.activeInstance != null) {
                    LoginActivity.activeInstance.finish();
                }
                Intent intent = new Intent(this, MainActivity.class);
                // MainActivity reads showLogin; true is passed here.
                intent.putExtra("showLogin",true);
                startActivity(intent);
            } else if (loginDataBean.iRet.equals("0")) {
                ToastUtils.show(this, loginDataBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, requestCode, msg, baseBean);
        // Only the register request shows a dialog, so only its failure needs to close one; a
        // failed code request leaves the send button usable because no countdown started.
        if (tag.equals(registTag)) {
            closeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sets result code 1001 with showLogin false, hasRegistered true and the last password read,
     * then finishes, so a caller that used startActivity(Context) receives this under request code
     * 1.
     */
    private void returnResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("showLogin", false);
        intent.putExtra("hasRegistered", true);
        intent.putExtra("password", password);
        setResult(1001, intent);
        finish();
    }
}
