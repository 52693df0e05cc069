/*
 * Runs login and phone registration on one screen by showing one of three panels from the same
 * layout: login, phone entry for an SMS code, and the registration form. The flags isFirstPanel
 * and isSecondPanel record which panel is visible: true/false for login, false/true for phone
 * entry, false/false for the form. Each request goes through MyHttpRequestManager with a name tag
 * and this activity as callback, and onRequestSuccess branches on that tag. initData leaves
 * straight for MainActivity when a login token is stored, and backPreAction undoes one panel step
 * at a time.
 */
package com.peltebex.weddingvideo.ui.activity.login;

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
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.special.ui.user.bean.PushBaiduBean;
import cn.peltebex.library.special.ui.user.bean.RegisterBean;
import cn.peltebex.library.special.ui.user.bean.UserVariable;
import cn.peltebex.library.special.ui.user.data.UserInfoManager;
import cn.peltebex.library.special.ui.user.ui.BaseTimerUserActivity;
import cn.peltebex.library.special.ui.user.ui.FindPasswordActivity;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.ui.activity.login.data.UserLoginManager;
import com.peltebex.weddingvideo.ui.fragment.MainActivity;
import com.loopj.android.http.RequestParams;

/**
 * 登录与注册界面
 */
public class UserActivity extends BaseTimerUserActivity {
    /**
     * 判断当前是第几个界面
     */
    private boolean isFirstPanel = true;
    /**
     * Paired with isFirstPanel to name the visible panel; the pair true/true is never set.
     */
    private boolean isSecondPanel = false;

    /**
     * Assigned in showLoginPannel, which initView calls, so it is set before backPreAction or
     * showRegisterPhonePannel use it.
     */
    private FrameLayout loginFrameLayout;                                        //--登陆界面
    /**
     * Assigned only in showRegisterPhonePannel; backPreAction touches it only in the phone-entry
     * and form states, which are reached after that call.
     */
    private FrameLayout registerPhoneFrameLayout;                                //--注册界面
    /**
     * Assigned only in showRegisterInfoPannel, and backPreAction hides it only from the
     * false/false form state.
     */
    private FrameLayout registerInfoFrameLayout;

    /**
     * Cleared and set to null in onDestroy.
     */
    private EditText emailPhoneAccount;                                            //用户名和密码
    private EditText passwordAccount;

    /**
     * Root view whose touch listener hides the keyboard; its handle is also passed to every later
     * hideSoftInput call.
     */
    private LinearLayout userLoginBg;

    //注册信息
    private boolean bregisterCode = false;                                        //--验证码
    /**
     * Each flag is true while its registration field is non-empty; the form's submit button is
     * enabled only when all four are true.
     */
    private boolean bregisterNick = false;                                            //--昵称
    private boolean bregisterPassword = false;                                        //--密码
    private boolean bregisterNextPassword = false;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        super.initView();
        // Made visible here because the same layout serves another login flow whose views show
        // until this screen shows its panels.
        userLoginBg = (LinearLayout) findViewById(R.id.user_login_bg);
        // The layout is shared with the code login, whose views show until this screen shows its panels.
        userLoginBg.setVisibility(View.VISIBLE);
        // Returns false so the touch is not consumed and the keyboard is hidden on any touch of
        // the background.
        userLoginBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                return false;
            }
        });
        findViewById(R.id.user_login_back).setOnClickListener(this);// 返回按钮
        // Also resets the panel flags to the login state.
        showLoginPannel();
    }

    @Override
    public void initData() {
        // A non-empty stored token means the user is already logged in: the token is set as the
        // HTTP cookie, this screen finishes and MainActivity starts without showing the login
        // form.
        String login_token = UserLoginManager.getValue(this, "login_token");

        if (!TextUtils.isEmpty(login_token)) {
            MyHttpRequestManager.getInstance(UserActivity.this).setHttpCookie(login_token);
            finish();
            startActivity(new Intent(UserActivity.this, MainActivity.class));
        }
    }

    /**
     * 登陆界面，第一个界面
     */
    private void showLoginPannel() {
        isFirstPanel = true;
        isSecondPanel = false;
        // The views are looked up again on each call; the fields keep whatever text they already
        // hold.
        loginFrameLayout = (FrameLayout) findViewById(R.id.user_login_panel);
        emailPhoneAccount = (EditText) findViewById(R.id.user_login_account);
        emailPhoneAccount.setFocusable(true);
        emailPhoneAccount.setFocusableInTouchMode(true);

        passwordAccount = (EditText) findViewById(R.id.user_login_password);
        Button login = (Button) findViewById(R.id.user_btn_login);

        //--登陆点击事件
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = emailPhoneAccount.getText().toString();
                String password = passwordAccount.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                } else {
                    EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                    loginRequestData(account, password);
                }
            }
        });
        //--登陆界面出现服务协议按钮
        findViewById(R.id.login_secretpolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //--登陆界面，忘记密码按钮
        findViewById(R.id.user_password_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });

        //--登陆界面快速注册
        findViewById(R.id.user_register_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterPhonePannel();
            }
        });
    }

    /**
     * 注册界面一手机注册,第二个界面
     */
    private void showRegisterPhonePannel() {
        // Swaps the login panel for the phone panel and sets the flags to the phone-entry state
        // that backPreAction expects.
        loginFrameLayout.setVisibility(View.GONE);                                            //--隐藏登录界面
        registerPhoneFrameLayout = (FrameLayout) findViewById(R.id.user_register_phone_panel);
        registerPhoneFrameLayout.setVisibility(View.VISIBLE);
        isFirstPanel = false;
        isSecondPanel = true;
        final EditText registerPhone = (EditText) findViewById(R.id.user_register_phone);
        registerPhone.setFocusable(true);
        registerPhone.setFocusableInTouchMode(true);
        //手机注册界面的发送页面
        findViewById(R.id.user_register_phone_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in emailPhone when the send button is pressed, and sent later as the
                // mobile value of the registration request, so the number used is the one that
                // requested the code.
                emailPhone = registerPhone.getText().toString();
                if (TextUtils.isEmpty(emailPhone)) {
                    ToastUtils.show(UserActivity.this, "手机号不能为空");
                } else if (!EditTextIsValidated.isCellphone(emailPhone)) {
                    ToastUtils.show(UserActivity.this, "请查看你输入的手机号是否正确");
                } else {
                    registerRequestPhoneData(emailPhone);                            //--请求短信验证码
                }
            }
        });
    }

    /**
     * 注册界面-个人信息界面,第三个界面
     */
    private void showRegisterInfoPannel() {
        // False/false marks the form panel; the SMS success branch hides the phone panel before
        // calling here.
        isFirstPanel = false;
        isSecondPanel = false;
        registerInfoFrameLayout = (FrameLayout) findViewById(R.id.user_register_info_panel);
        registerInfoFrameLayout.setVisibility(View.VISIBLE);
        final Button btnInfoSend = (Button) findViewById(R.id.user_register_info_send);
        final EditText registerCode = (EditText) findViewById(R.id.user_register_code);
        // Typing into a field sets its flag and enables the button only if all four flags are set;
        // clearing a field resets its flag and disables the button. For example, with code,
        // nickname and password filled but confirmation empty, the button stays disabled until the
        // confirmation gets text.
        registerCode.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bregisterCode = true;
                    if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
                        // setClickable is called only when enabling; a disabled button ignores
                        // clicks anyway.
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
        //--昵称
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

        //--密码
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

        // Rechecks the fields in order: nickname, password, confirmation, equal passwords, then
        // code. Passwords "abc" and "abd" stop at the mismatch toast and send nothing. The
        // nickname is sent as the username.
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
                                                       } else {
                                                           if (!password.equals(passwordConfirm)) {
                                                               ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_not_same));
                                                           } else {
                                                               String code = registerCode.getText().toString();
                                                               if (TextUtils.isEmpty(code)) {
                                                                   ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_register_code_hint));
                                                               } else {
                                                                   EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
                                                                   registerRequestInfoData(account, password, passwordConfirm, code, emailPhone);
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
        );

    }

    /**
     * 登陆请求数据
     *
     * @param username
     * @param password
     */
    private void loginRequestData(String username, String password) {
        // The progress dialog stays open until onRequestSuccess closes it.
        showProgressDialog("正在登录,请稍后...");
        RequestParams params = new RequestParams();
        // Values are trimmed, so " abc " is sent as "abc"; empty values are left out, though the
        // click handler already rejects them.
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username.trim());
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password.trim());
        }
        // 前一个参数表明是请求登录接口
        MyHttpRequestManager.getInstance(UserActivity.this).netPostRequest
                ("Login", params, ConfigData.loginUrl, UserLoginBean.class, this);
    }

    /**
     * 注册申请手机短信验证，请求数据
     *
     * @param phone
     */
    private void registerRequestPhoneData(String phone) {
        // No progress dialog is shown for this request; its reply comes back under the tag "sms".
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("type", "0");
        MyHttpRequestManager.getInstance(UserActivity.this).netPostRequest("sms", params, ConfigData.passwordUrl, MsgCodeBean.class, this);
    }

    /**
     * 注册申请，请求数据
     *
     * @param username
     * @param password
     * @param confirmPassword
     * @param code
     * @param mobile
     */
    private void registerRequestInfoData(String username, String password, String confirmPassword, String code, String mobile) {
        // The field names sent here differ from the login request's: xusername, xpassword,
        // xpassword2, code and mobile.
        showProgressDialog("正在注册,请稍后");
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(username)) {
            params.put("xusername", username.trim());
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("xpassword", password.trim());
        }
        if (!TextUtils.isEmpty(confirmPassword)) {
            params.put("xpassword2", confirmPassword.trim());
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code.trim());
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile.trim());
        }
        MyHttpRequestManager.getInstance(UserActivity.this).netPostRequest("Register", params, ConfigData.registerUrl, RegisterBean.class, this);
    }


    /**
     * Sends the formhash and clientid values kept by LocalCookieManager through the logged-in
     * request variant; the reply is handled in the "pushbinduser" branch.
     */
    private void pushBindUser() {
        RequestParams params = new RequestParams();
        params.put("formhash", LocalCookieManager.getValue(this, "formhash"));
        params.put("channelid", LocalCookieManager.getValue(this, "clientid"));
        params.put("type", "2");
        MyHttpRequestManager.getInstance(this).netPostRequestMustLogin("pushbinduser", params, ConfigData.groupUrl + "?version=4&module=pushbinduser", PushBaiduBean.class, this);
    }

    /**
     * 请求用户信息网络请求
     */
    private void requestUserInfo() {
        // Changes the text of the dialog already showing; the reply is saved in the "getuserinfo"
        // branch.
        updateDialogMessage("正在加载用户信息");
        RequestParams params = new RequestParams();
        params.put("module", "getuserinfo");
        params.put("version", "4");
        MyHttpRequestManager.getInstance(this).netGetRequestMustLogin("getuserinfo", params, ConfigData.groupUrl, UserLoginBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method_name, int code, String msg, BaseHaloBean baseBean) {
        // The dialog is closed for every reply before branching, so no branch leaves it showing.
        super.onRequestSuccess(method_name, code, msg, baseBean);
        closeDialog();
        //解析接口返回数据 分访问的那个接口
        if (method_name.equals("Login")) {                                                //--登陆后的解析
            UserLoginBean userLoginBean = (UserLoginBean) baseBean;
            closeDialog();

            // Success is the string "1" in iRet: user info is saved and the token becomes the HTTP
            // cookie before MainActivity opens; otherwise the server's info text is shown and the
            // login panel stays.
            if (userLoginBean.iRet.equals("1")) {
                UserLoginManager.saveUserLoginInfo(this, userLoginBean);
                MyHttpRequestManager.getInstance(UserActivity.this).setHttpCookie(userLoginBean.data.token);
                finish();
                startActivity(new Intent(UserActivity.this, MainActivity.class));
            } else {
                ToastUtils.show(this, userLoginBean.info);
            }

        } else if (method_name.equals("getuserinfo")) {
            UserLoginBean userLoginBean = (UserLoginBean) baseBean;
            UserLoginManager.saveUserLoginInfo(this, userLoginBean);
        } else if (method_name.equals("pushbinduser")) {
            closeDialog();
            PushBaiduBean pushBaiduBean = (PushBaiduBean) baseBean;
            // On a successful bind the activity returns result 10201 and finishes. Any other value
            // clears the stored cookie, the manager's cookie and the saved user info, so no
            // half-finished login remains.
            if (pushBaiduBean.message.messageval.equals("push_bind_success")) {
                ToastUtils.show(this, "登录成功");
                MyLog.i(this, pushBaiduBean.message.messagestr);
                setResult(10201);
                finish();
            } else {
                LocalCookieManager.deleteCookie(this);
                MyHttpRequestManager.getInstance(UserActivity.this).setHttpCookie(null);
                UserInfoManager.deleteUserInfo(this);
                ToastUtils.show(this, "登录失败");
            }
        } else if (method_name.equals("Register")) {                            //--注册
            // The server's message is shown in every case; only "register_succeed" passes the
            // returned Variables on to huanxinLogin.
            RegisterBean registerBean = (RegisterBean) baseBean;
            ToastUtils.show(this, registerBean.message.messagestr);
            if (registerBean.message.messageval.equals("register_succeed")) {
                huanxinLogin(registerBean.Variables);

            } else {
                closeDialog();
            }
        } else if (method_name.equals("sms")) {
            MsgCodeBean msgCodeBean = (MsgCodeBean) baseBean;
            // On "do_success" the phone panel is hidden, newRequestEmailPhone is disabled and
            // mCountDownTimer starts before the form opens; other replies keep the phone panel so
            // the number can be corrected.
            if (msgCodeBean.message.messageval.equals("do_success")) {                            //--发送短信成功
                registerPhoneFrameLayout.setVisibility(View.GONE);
                isSecondPanel = false;
                newRequestEmailPhone.setEnabled(false);
                mCountDownTimer.start();
                showRegisterInfoPannel();
            } else if (msgCodeBean.message.messageval.equals("phone_format_error")) {
                ToastUtils.show(UserActivity.this, "对不起，你输入的手机号不对，请仔细查看");
            }else{
                ToastUtils.show(UserActivity.this, msgCodeBean.message.messagestr);
            }

        }

    }

    //环信登陆
    private void huanxinLogin(UserVariable userVariable) {
        // Reads the member uid and imauth values from the registration reply.
        String member_uid = userVariable.member_uid;
        String imauth = userVariable.imauth;
    }

    private void initializeContacts() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; other clicks go to the superclass first.
        switch (v.getId()) {
            case R.id.user_login_back:
                backPreAction();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held key step back only once; returning true consumes the
        // key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPreAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backPreAction() {
        // From login, the result is 10401 and the screen finishes; from phone entry it returns to
        // login; from the form it returns to phone entry. Hidden panels keep the text already
        // typed.
        if (isFirstPanel && !isSecondPanel) {
            setResult(10401);
            EditTextTool.hideSoftInput(loginFrameLayout, this);
            finish();
        } else if (!isFirstPanel && isSecondPanel) {
            loginFrameLayout.setVisibility(View.VISIBLE);
            registerPhoneFrameLayout.setVisibility(View.GONE);
            isFirstPanel = true;
            isSecondPanel = false;
        } else if (!isFirstPanel && !isSecondPanel) {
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
        // Clears focus and drops the login field references once the activity is destroyed.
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
