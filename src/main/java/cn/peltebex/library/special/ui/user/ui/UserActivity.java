/*
 * Drives a three-step sign-in screen inside one layout: a login panel, a phone panel that asks for
 * an SMS code, and a panel for the new account's details, shown and hidden in place. Two booleans
 * record which panel is visible, and backPreAction reads them to step back one panel or close the
 * screen. Login and registration both start the same chain of HTTP calls, each sent from the
 * previous response in onRequestSuccess: user info is fetched and saved, then the push client id
 * is bound. A successful bind finishes the activity with result 10201.
 */
package cn.peltebex.library.special.ui.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.LocalCookieManager;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.user.bean.LoginBean;
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.special.ui.user.bean.PushBaiduBean;
import cn.peltebex.library.special.ui.user.bean.RegisterBean;
import cn.peltebex.library.special.ui.user.bean.UserInfoBean;
import cn.peltebex.library.special.ui.user.bean.UserVariable;
import cn.peltebex.library.special.ui.user.data.UserInfoManager;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.loopj.android.http.RequestParams;

/**
 * Each request passes this activity as its callback, so every response returns to onRequestSuccess
 * under the name it was sent with: "Login", "sms", "Register", "getuserinfo" or "pushbinduser".
 */
public class UserActivity extends BaseTimerUserActivity {


    private LinearLayout userLoginBg;
    private FrameLayout loginFrameLayout;
    private FrameLayout registerPhoneFrameLayout;//手机号注册表单
    private FrameLayout registerInfoFrameLayout;

    private EditText emailPhoneAccount;
    private EditText passwordAccount;
    /**
     * Account name saved as "acount" once user info arrives. loginRequestData sets it to the typed
     * login name and registerRequestInfoData to the phone number, and it keeps the text as typed,
     * without the trim applied to the request.
     */
    private String requestAccount;


    /**
     * Together with isSecondPanel this encodes the visible panel: true/false is login, false/true
     * is the phone panel and false/false is the details panel. The true/true pair is never set.
     */
    private boolean isFirstPanel = true;//默认显示登录布局，判断是否显示登录布局
    private boolean isSecondPanel = false;//判断是否显示第注册布局

    /**
     * One flag per details field, true while that field holds text. The submit button is enabled
     * only when a text change leaves all four true.
     */
    private boolean bregisterCode = false;
    private boolean bregisterNick = false;
    private boolean bregisterPassword = false;
    private boolean bregisterNextPassword = false;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

    }

    @Override
    public void initView() {
        super.initView();
        userLoginBg = (LinearLayout) findViewById(R.id.user_login_bg);
        // The layout is shared with the code login, whose views show until this screen shows its panels.
        userLoginBg.setVisibility(View.VISIBLE);
        // Touching the background hides the keyboard. onTouch returns false, so the touch is not
        // consumed and still reaches the view's normal handling.
        userLoginBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                return false;
            }
        });
        findViewById(R.id.user_login_back).setOnClickListener(this);
        // The login panel is set up here, so loginFrameLayout is looked up before any panel switch
        // or back action uses it.
        showLoginPannel();
    }


    @Override
    public void initData() {

    }

    /**
     * 显示第一个布局,登录布局
     */
    private void showLoginPannel() {
        // Resets the panel state so backPreAction treats the next back press as closing the
        // screen.
        isFirstPanel = true;
        isSecondPanel = false;
        loginFrameLayout = (FrameLayout) findViewById(R.id.user_login_panel);
        emailPhoneAccount = (EditText) findViewById(R.id.user_login_account);
        emailPhoneAccount.setFocusable(true);
        emailPhoneAccount.setFocusableInTouchMode(true);
        passwordAccount = (EditText) findViewById(R.id.user_login_password);
        Button login = (Button) findViewById(R.id.user_btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = emailPhoneAccount.getText().toString();
                String password = passwordAccount.getText().toString();

                // Checks run in order, account first, so a form with both fields empty shows only
                // the account toast.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                } else {
                    // The keyboard is hidden before the request opens its progress dialog.
                    EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                    loginRequestData(account, password);
                }
            }
        });
        findViewById(R.id.login_secretpolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.user_password_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.user_register_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegisterPhonePannel();
            }
        });

    }

    /**
     * 显示第二个布局 手机注册布局
     */
    private void showRegisterPhonePannel() {
        loginFrameLayout.setVisibility(View.GONE);
        // The phone panel is looked up on first use here. backPreAction can reach its branches
        // that touch this panel only after this has run, because only this method and the back
        // action set isSecondPanel to true.
        registerPhoneFrameLayout = (FrameLayout) findViewById(R.id.user_register_phone_panel);
        registerPhoneFrameLayout.setVisibility(View.VISIBLE);
        //更新面板状态，回退时据此决定显示哪个布局
        isFirstPanel = false;
        isSecondPanel = true;

        final EditText registerPhone = (EditText) findViewById(R.id.user_register_phone);
        registerPhone.setFocusable(true);
        registerPhone.setFocusableInTouchMode(true);

        //获取验证码事件
        findViewById(R.id.user_register_phone_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is kept in emailPhone, so the details panel later submits the number
                // the code was sent to, even if this field changes afterwards.
                emailPhone = registerPhone.getText().toString();
                // An empty field and a number that fails isCellphone each get their own toast.
                // Only a number that passes both checks is sent to the SMS request.
                if (TextUtils.isEmpty(emailPhone)) {
                    ToastUtils.show(UserActivity.this, "手机号不能为空");
                } else if (!EditTextIsValidated.isCellphone(emailPhone)) {
                    ToastUtils.show(UserActivity.this, "请查看你输入的手机号是否正确");
                } else {
                    registerRequestPhoneData(emailPhone);
                }

            }
        });
    }

    /**
     * 设置第三个布局
     */
    private void showRegisterInfoPannel() {
        // Reached only after the SMS request succeeds. Both flags false mark the details panel as
        // shown, so back returns to the phone panel.
        isFirstPanel = false;
        isSecondPanel = false;
        registerInfoFrameLayout = (FrameLayout) findViewById(R.id.user_register_info_panel);
        registerInfoFrameLayout.setVisibility(View.VISIBLE);

        final Button btnInfoSend = (Button) findViewById(R.id.user_register_info_send);

        final EditText registerCode = (EditText) findViewById(R.id.user_register_code);
        //加Edittext监听判断验证码是否输入
        registerCode.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bregisterCode = true;
                    if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
                        btnInfoSend.setEnabled(true);
                        btnInfoSend.setClickable(true);
                    }
                } else {
                    bregisterCode = false;
                    btnInfoSend.setEnabled(false);
                }
            }
        });
        registerCode.setFocusable(true);
        registerCode.setFocusableInTouchMode(true);

        //账号或者昵称
        final EditText registerUserName = (EditText) findViewById(R.id.user_register_nickname);
        registerUserName.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bregisterNick = true;
                    if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
                        btnInfoSend.setEnabled(true);
                        btnInfoSend.setClickable(true);
                    }
                } else {
                    bregisterNick = false;
                    btnInfoSend.setEnabled(false);
                }
            }
        });
        //密码
        final EditText registerPassword = (EditText) findViewById(R.id.user_register_password);
        registerPassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bregisterPassword = true;
                    if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
                        btnInfoSend.setEnabled(true);
                        btnInfoSend.setClickable(true);
                    }
                } else {
                    bregisterPassword = false;
                    btnInfoSend.setEnabled(false);
                }
            }
        });
        //再次确认密码
        final EditText registerPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirmation);
        registerPasswordConfirm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bregisterNextPassword = true;
                    if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
                        btnInfoSend.setEnabled(true);
                        btnInfoSend.setClickable(true);
                    }
                } else {
                    bregisterNextPassword = false;
                    btnInfoSend.setEnabled(false);
                }
            }
        });

        // The click re-checks the fields in order: nickname, password, confirmation, match, then
        // code, so only the first failure is toasted. For example, "abc" and "abd" pass the empty
        // checks and stop at user_password_not_same.
        btnInfoSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = registerUserName.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
                } else {
                    String password = registerPassword.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                    } else {
                        String passwordConfirm = registerPasswordConfirm.getText().toString();
                        if (TextUtils.isEmpty(passwordConfirm)) {
                            ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                        } else if (!password.equals(passwordConfirm)) {
                            ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_not_same));
                        } else {
                            String code = registerCode.getText().toString();
                            if (TextUtils.isEmpty(code)) {
                                ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_register_code_hint));
                            } else {
                                EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                                // The phone number comes from emailPhone, saved when the code was
                                // requested, not from a field on this panel.
                                registerRequestInfoData(account, password, passwordConfirm, code, emailPhone);
                            }
                        }
                    }
                }
            }


        });
    }

    //登录时用账号或者邮箱进行请求登录
    private void loginRequestData(String username, String password) {
        // The dialog opened here stays up through the whole login chain. onRequestSuccess closes
        // it on a failed step or on the push bind response.
        showProgressDialog("正在登录,请稍后...");
        requestAccount = username;
        RequestParams requestParams = new RequestParams();
        // Empty values are left out of the form rather than sent blank, and values that are sent
        // are trimmed.
        if (!TextUtils.isEmpty(username)) {
            requestParams.put("username", username.trim());
        }
        if (!TextUtils.isEmpty(password)) {
            requestParams.put("password", password.trim());
        }
        MyHttpRequestManager.getInstance(this).netPostRequest("Login", requestParams, ConfigData.loginUrl, LoginBean.class, this);
    }




    //用手机号请求短信验证码
    private void registerRequestPhoneData(String phone) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("type", "0");
        // The response returns under "sms". On success, onRequestSuccess moves to the details
        // panel and starts the countdown.
        MyHttpRequestManager.getInstance(this).netPostRequest("sms", requestParams, ConfigData.passwordUrl, MsgCodeBean.class, this);
    }

    /**
     * 提交第三级布局填写的注册信息
     */
    private void registerRequestInfoData(String username, String password, String confirmPassword, String code, String mobile) {
        // As with login, this dialog stays open while the chain runs.
        showProgressDialog("正在注册,请稍后");
        // After registration the saved account name is the phone number, not the chosen nickname.
        requestAccount = mobile;
        RequestParams requestParams = new RequestParams();
        // Each field is added only when non-empty, and trimmed. The form names are xusername,
        // xpassword, xpassword2, code and mobile.
        if (!TextUtils.isEmpty(username)) {
            requestParams.put("xusername", username.trim());
        }
        if (!TextUtils.isEmpty(password)) {
            requestParams.put("xpassword", password.trim());
        }
        if (!TextUtils.isEmpty(confirmPassword)) {
            requestParams.put("xpassword2", confirmPassword.trim());
        }
        if (!TextUtils.isEmpty(code)) {
            requestParams.put("code", code.trim());
        }
        if (!TextUtils.isEmpty(mobile)) {
            requestParams.put("mobile", mobile.trim());
        }
        MyHttpRequestManager.getInstance(this).netPostRequest("Register", requestParams, ConfigData.registerUrl, RegisterBean.class, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     *推送服务绑定用户，上传用户推送id
     */
    private void pushBindUser() {
        // Sent with the login session. The push client id is read from LocalCookieManager, and the
        // form hash from the cookies stored for the account.
        RequestParams requestParams = new RequestParams();
        requestParams.put("formhash", LocalCookieManager.getValue(this, "formhash"));
        requestParams.put("channelid", LocalCookieManager.getValue(this, "clientid"));
        requestParams.put("type", "2");
        // Sent as a login-required request. Module and version go in the URL query here, while
        // requestUserInfo sends the same two as request parameters.
        MyHttpRequestManager.getInstance(this).netPostRequestMustLogin("pushbinduser", requestParams, ConfigData.groupUrl + "?version=4&module=pushbinduser", PushBaiduBean.class, this);
    }

    //请求用户信息
    private void requestUserInfo() {
        // Reuses the dialog already open from the login or register request and only changes its
        // text.
        updateDialogMessage("正在加载用户信息");
        RequestParams requestParams = new RequestParams();
        requestParams.put("module", "getuserinfo");
        requestParams.put("version", "4");
        // Sent as a login-required request, after the login or register step has succeeded. Its
        // response continues the chain in the "getuserinfo" branch.
        MyHttpRequestManager.getInstance(this).netGetRequestMustLogin("getuserinfo", requestParams, ConfigData.groupUrl, UserInfoBean.class, this);

    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        // Responses close the progress dialog first, except those of the login chain, whose
        // dialog stays open until a failure or the final push bind response closes it.
        if (!methodName.equals("Login") && !methodName.equals("Register") && !methodName.equals("getuserinfo")) {
            closeDialog();
        }
        if (methodName.equals("Login")) {
            final LoginBean loginBean = (LoginBean) baseHaloBean;
            // Only messageval "login_succeed" continues the chain. Any other value shows the
            // server's messagestr and closes the dialog, and the login panel stays in place.
            if (loginBean.message.messageval.equals("login_succeed")) {

                UserVariable userVariable = loginBean.Variables;
                huanxinLogin(userVariable);

            } else {
                ToastUtils.show(this, loginBean.message.messagestr);
                closeDialog();
            }

        } else if (methodName.equals("getuserinfo")) {
            // Reached as the second step for both login and registration.
            UserInfoBean userInfoBean = (UserInfoBean) baseHaloBean;
            // The stored account name comes from the login or registration request that was sent.
            UserInfoManager.saveUserInfo(this, userInfoBean);
            //保存用户名
            UserInfoManager.saveValue(this, "acount", requestAccount);
            //保存好用户信息后，开始推送绑定
            pushBindUser();

        } else if (methodName.equals("pushbinduser")) {
            closeDialog();
            PushBaiduBean pushBaiduBean = (PushBaiduBean) baseHaloBean;
            // Only "push_bind_success" completes sign-in and finishes with result 10201. Any other
            // reply removes the stored cookie, the request manager's cookie and the saved user
            // info, so the login just saved is undone, and the screen stays open.
            if (pushBaiduBean.message.messageval.equals("push_bind_success")) {
                ToastUtils.show(this, "登录成功");
                MyLog.i(this, pushBaiduBean.message.messagestr);
                setResult(10201);
                finish();
            } else {
                LocalCookieManager.deleteCookie(this);
                MyHttpRequestManager.getInstance(this).setHttpCookie(null);
                UserInfoManager.deleteUserInfo(this);
                ToastUtils.show(this, "登录失败");
            }

        } else if (methodName.equals("sms")) {
            MsgCodeBean msgCodeBean = (MsgCodeBean) baseHaloBean;
            // On "do_success" the phone panel is hidden, and the resend control is disabled while
            // mCountDownTimer runs. The flags end as false/false, the details-panel state.
            if (msgCodeBean.message.messageval.equals("do_success")) {
                registerPhoneFrameLayout.setVisibility(View.GONE);
                isSecondPanel = false;
                newRequestEmailPhone.setEnabled(false);//倒计时的时候设置按钮不可用
                mCountDownTimer.start();//开始倒计时
                showRegisterInfoPannel();
            } else if (msgCodeBean.message.messageval.equals("phone_format_error")) {
                // "phone_format_error" gets a fixed message. Other failures show the server's
                // messagestr, and the phone panel stays in place.
                ToastUtils.show(this, "对不起，你输入的手机号不对，请仔细查看");
            } else {
                ToastUtils.show(this, msgCodeBean.message.messagestr);
            }
        } else if (methodName.equals("Register")) {
            final RegisterBean registerBean = (RegisterBean) baseHaloBean;
            // The server's message is shown whether or not registration succeeded. Success
            // continues into the same chain as login, and failure closes the dialog.
            ToastUtils.show(this, registerBean.message.messagestr);
            if (registerBean.message.messageval.equals("register_succeed")) {
                UserVariable userVariable = registerBean.Variables;
                huanxinLogin(userVariable);
            } else {
                closeDialog();
            }
        }
    }

    /**
     * Continues the chain by calling requestUserInfo. Login and registration both arrive here with
     * the UserVariable taken from their response.
     */
    private void huanxinLogin(UserVariable userVariable) {
        final String member_uid = userVariable.member_uid;
        final String imauth = userVariable.imauth;
        // The IM service's own sign-in is not rebuilt; the login goes on with the user's info.
        requestUserInfo();
    }


    /**
     * 初始化通信录
     */
    private void initializeContacts() {
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base class still handles its own views. This switch
        // handles only the back arrow.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.user_login_back:
                backPreAction();

                break;
        }
    }

    /**
     * 重写回退键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first key-down of a back press moves between panels. Repeats from a held key,
        // and all other keys, go to the default handling. Worked example: from the details panel,
        // one press shows the phone panel, a second shows login, and a third finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            backPreAction();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 回退事件
     */
    private void backPreAction() {
        if (isFirstPanel && !isSecondPanel) {
            // Result 10401 marks leaving through the back action on the login panel, as distinct
            // from 10201 after a successful push bind.
            setResult(10401);
            EditTextTool.hideSoftInput(loginFrameLayout, this);
            finish();
        } else if (!isFirstPanel && isSecondPanel) {
            // From the phone panel, back shows login again and restores the login-panel state, so
            // the next press finishes.
            loginFrameLayout.setVisibility(View.VISIBLE);
            registerPhoneFrameLayout.setVisibility(View.GONE);
            isFirstPanel = true;
            isSecondPanel = false;
        } else if (!isFirstPanel && !isSecondPanel) {
            // The details panel steps back to the phone panel, not to login, and the flags return
            // to false/true.
            registerInfoFrameLayout.setVisibility(View.GONE);
            registerPhoneFrameLayout.setVisibility(View.VISIBLE);
            isFirstPanel = false;
            isSecondPanel = true;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // These references are cleared after super.onDestroy. The null checks skip fields that are
        // already cleared.
        if (emailPhoneAccount != null) {
            emailPhoneAccount.clearFocus();
            emailPhoneAccount = null;
        }
        if (passwordAccount != null) {
            passwordAccount.clearFocus();
            passwordAccount = null;
        }

    }
}
