/*
 * Shows a phone-and-password login form, validates the trimmed input, and posts it to the login
 * endpoint through the shared HTTP manager. On a successful response it saves the login data,
 * installs the returned token as the HTTP cookie, and finishes with a result whose code depends on
 * the "source" extra. Callers coming from "MainActivity" get LOGIN_SUCCESS with a loginsuccess
 * flag, and other callers get LOGIN_RESULT with IS_LOGIN. The register and forgot-password links
 * open those screens on top of this one.
 */
package com.peltebex.weddingvideo.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivityProgress {
    /**
     * 判断是否是首页还是直接请求登录接口
     */
    public static final int LOGIN_RESULT = 200;
    /**
     * Result code used when the source extra is "MainActivity"; other sources get LOGIN_RESULT.
     */
    public static final int LOGIN_SUCCESS = 1002;

    /**
     * Intent extra key set to true in the LOGIN_RESULT reply.
     */
    public static final String IS_LOGIN = "is_login";
    private static final String LOGIN = "login";
    private EditText et_phone_number;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_regist;
    private TextView tv_forgetkey;
    private ImageView iv_exit;
    private String phone;
    private String password;
    /**
     * Read from the launching intent; the startActivityForResult helper below puts no source
     * extra, so its callers end up on the LOGIN_RESULT path.
     */
    private String source;
    /**
     * Stays false until a successful login from the MainActivity source.
     */
    private boolean loginSuccess = false;

    /**
     * 登录界面设置onActivityResult
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent i = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_peltebex_login);
    }

    @Override
    public void initView() {
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_password = (EditText) findViewById(R.id.et_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(this);
        tv_forgetkey = (TextView) findViewById(R.id.tv_forgetkey);
        tv_forgetkey.setOnClickListener(this);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        source = getIntent().getStringExtra("source");
        //会从首页来
        if ("MainActivity".equals(source)) {
            // A result carrying loginsuccess=false is set in advance, so a MainActivity caller
            // still gets LOGIN_SUCCESS with false if the user leaves through exit or back without
            // logging in.
            Intent intent = new Intent();
            intent.putExtra("loginsuccess", loginSuccess);
            setResult(LoginActivity.LOGIN_SUCCESS, intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.btn_login:
                // Both fields are trimmed before they are checked, so input made only of spaces
                // counts as empty.
                phone = et_phone_number.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(LoginActivity.this, "请输入手机号");
                    return;
                }
                if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(LoginActivity.this, "请查看你输入的手机号是否正确");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(LoginActivity.this, "请输入密码");
                    return;
                } else {
                    // The request is sent only after phone format, password presence and network
                    // are checked, in that order.
                    if (NetworkUtils.isNetworkConnected(LoginActivity.this)) {
                        requestLoginData(LOGIN, phone, password);
                    } else {
                        ToastUtils.show(LoginActivity.this, "请确认您已连接网络哦");

                    }
                }
                break;
            case R.id.tv_regist:
                RegisterActivity.startActivity(LoginActivity.this);
                break;
            case R.id.tv_forgetkey:
                ForgetPasswordActivity.startActivity(LoginActivity.this);
                break;
        }
    }


    /**
     * 登录接口
     */
    protected void requestLoginData(String methodName, String phone, String password) {
        // Since onClick already checked the network, the dialog shows on that path unless
        // connectivity drops in between.
        if (NetworkUtils.isNetworkConnected(LoginActivity.this)) {
            showProgressDialog("正在登录，请稍后...");
        }
        RequestParams params = new RequestParams();
        // Empty values are left out of the parameters; onClick never passes empty ones, but this
        // protected method may be called from elsewhere.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        MyHttpRequestManager.getInstance(LoginActivity.this).netPostRequest(methodName, params, ConfigData.LoginUrl, LoginDataBean.class, this);
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        // Responses are handled only for the LOGIN tag, and the dialog is closed only for that
        // tag.
        if (methodName.equals(LOGIN)) {
            closeDialog();
            LoginDataBean loginDataBean = (LoginDataBean) baseHaloBean;
            // 获取到状态码，登录成功
            if (loginDataBean.iRet.equals("1")) {
                // 本地保存登录的信息
                HaloCollegeUserLoginManager.saveUserLoginInfo(this, loginDataBean);
                // The login data is saved first, then the token is set as the shared manager's
                // cookie so later requests carry it.
                MyHttpRequestManager.getInstance(this).setHttpCookie(loginDataBean.data.token);

                // When data.user is null, the dialog is closed but no result is updated, the
                // screen stays open and no toast is shown.
                if (loginDataBean.data.user != null) {
                    if ("MainActivity".equals(source)) {
                        loginSuccess = true;
                        Intent intent = new Intent();
                        intent.putExtra("loginsuccess", loginSuccess);
                        // This replaces the false result preset in initData with loginsuccess=true
                        // before finishing.
                        setResult(LoginActivity.LOGIN_SUCCESS, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(IS_LOGIN, true);
                        setResult(LOGIN_RESULT, intent);
                        finish();
                    }
                }
            } else {
                // A failed login shows the server's info text and leaves the form open for another
                // try.
                ToastUtils.show(LoginActivity.this, loginDataBean.info);
            }
        }
    }
}
