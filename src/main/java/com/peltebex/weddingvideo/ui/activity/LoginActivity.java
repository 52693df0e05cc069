/*
 * Login screen that checks the phone number and password, then posts them to ConfigData.LoginUrl.
 * A reply with iRet "1" saves the login data through HaloCollegeUserLoginManager and sets the HTTP
 * cookie from the returned token. If that reply also carries a user, the screen returns
 * LOGIN_RESULT with IS_LOGIN set to true and finishes. Links on the screen open the register and
 * forgot-password screens.
 */
package com.peltebex.weddingvideo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.trinea.android.common.util.ToastUtils;

import com.android.tedcoder.wkvideoplayer.dlna.util.NetUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.RegisterActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.bean.LoginDataBean;
import com.loopj.android.http.RequestParams;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivityProgress {
    private EditText et_phone_number;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_regist;
    private TextView tv_forgetkey;
    private ImageView iv_exit;

    private String phone;
    private String password;
    private String login_token;

    /**
     * Result code set on a successful login, and the boolean extra key under which the login flag
     * is returned.
     */
    public final static int LOGIN_RESULT = 200;
    public static final String IS_LOGIN = "is_login";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_peltebex_login);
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.btn_login:
                // Checks in order: the phone number is empty, it is not a valid cellphone number,
                // the password is empty. The network check only shows a toast, and
                // requestLoginData is still called after it.
                phone = et_phone_number.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "请输入手机号");
                } else {
                    if (!EditTextIsValidated.isCellphone(phone)) {
                        ToastUtils.show(this, "请查看你输入的手机号是否正确");
                    } else {
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.show(this, "请输入密码");
                        } else {
                            if (!NetUtil.isNetAvailable(this)) {
                                ToastUtils.show(this, "请确认您已连接网络哦");
                            }
                            requestLoginData(LOGIN, phone, password);
                        }
                    }
                }
                break;
            case R.id.tv_regist:
                // Register and forgot-password screens are opened through their static helpers,
                // and this screen stays open underneath.
                RegisterActivity.startActivity(this);
                break;
            case R.id.tv_forgetkey:
                ForgetPasswordActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    //登录命名
    private final static String LOGIN = "login";

    /**
     * 登录
     */
    protected void requestLoginData(String method_name, String phone, String password) {
        // The progress dialog appears only when the device is connected; the request is sent
        // either way.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在登录，请稍后...");
        }
        RequestParams params = new RequestParams();
        // Each parameter is added only when non-empty. After the checks in onClick, both values
        // reach here non-empty.
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        MyHttpRequestManager.getInstance(this).netPostRequest(method_name, params, ConfigData.LoginUrl, LoginDataBean.class, this);
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean objectBean) {
        super.onRequestSuccess(methodName, statusCode, msg, objectBean);
        if (objectBean != null) {
            // The dialog is closed only for the login reply with a non-null bean.
            if (methodName.equals(LOGIN)) {
                closeDialog();
                LoginDataBean loginDataBean = (LoginDataBean) objectBean;
                if (loginDataBean.iRet.equals("1")) {
                    // Login data is saved before the cookie is set from data.token, and the stored
                    // login_token is then read back into the field.
                    HaloCollegeUserLoginManager.saveUserLoginInfo(this, loginDataBean);
                    MyHttpRequestManager.getInstance(this).setHttpCookie(loginDataBean.data.token);
                    login_token = HaloCollegeUserLoginManager.getValue(this, "login_token");
                    // The result is set and the screen finishes only when the reply carries a user
                    // object; otherwise the screen stays open.
                    if (loginDataBean.data.user != null) {
                        Intent intent = new Intent();
                        intent.putExtra(IS_LOGIN, true);
                        setResult(LOGIN_RESULT, intent);
                        finish();
                    }
                } else {
                    ToastUtils.show(this, loginDataBean.info);
                }
            }
        }
    }
}
