/*
 * Signs a user in with a phone number and a one-time verification code. The code button and the
 * submit button both check the phone first through buildPhoneParams, then send a tagged request
 * through HttpClient with this activity as the callback. onRequestSuccess and onRequestFailed
 * choose what to do from that tag. While a code is pending, a 60-second CountDownTimer locks the
 * phone field and the code button; its onFinish is also called directly to unlock them when the
 * code request fails. A successful login stores the user, sets result 8192, opens the main screen
 * and finishes this activity.
 */
package com.peltebex.weddingvideo.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.login.bean.VerCodeBean;
import com.peltebex.weddingvideo.manager.ApiPaths;
import com.peltebex.weddingvideo.manager.StatisticsManager;
import com.peltebex.weddingvideo.manager.UserManager;
import com.peltebex.weddingvideo.manager.MainNavigator;
import com.peltebex.weddingvideo.manager.SessionManager;
import com.peltebex.weddingvideo.manager.PreferenceUtil;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;

import library.util.common.ImageSizeUtils;
import library.util.tool.PhoneUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

/**
 * 登录界面
 */
public class LoginActivity extends HaloBaseHttpAppActivity {
    /**
     * Plain start with no result expected. The slide transition applies because it is set right
     * after startActivity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The caller's request code is both the extra and the request code, so the caller's
     * onActivityResult gets the 8192 result set on successful login.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Same as startForResult, with the fixed request code 8230.
     */
    public static void startForDefaultResult(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", 8230);
        activity.startActivityForResult(intent, 8230);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Started through the fragment, so the fragment's onActivityResult receives the result. Unlike
     * the activity variants, no request_code extra is added.
     */
    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 8230);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //请求验证码的TAG
    private static final String REQUEST_VER_CODE_TAG = "request_vercode";
    //请求登录的TAG
    private static final String REQUEST_LOGIN_TAG = "request_login";
    //默认的TAG
    private static final String DEFAULT_TAG = "";

    /**
     * 验证码显示按钮
     */
    private TextView versionCodeButton;

    /**
     * 手机号编辑
     */
    private EditText phoneEdit;

    /**
     * 验证码编辑框
     */
    private EditText verCodeEdit;

    /**
     * 协议文本
     */
    private TextView agreementText;

    /**
     * 提交按钮
     */
    private TextView submitButton;

    /**
     * 倒计时
     */
    private CountDownTimer countDownTimer;

    /**
     * 底部图片
     */
    private ImageView bottomLogo;
    /**
     * 登录返回的用户信息
     */
    private UserLoginBean userLogin;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only sets the layout; nothing is read back from savedInstanceState.
        this.setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        versionCodeButton = (TextView) this.findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) this.findViewById(R.id.et_phone);
        verCodeEdit = (EditText) this.findViewById(R.id.et_ver_code);
        agreementText = (TextView) this.findViewById(R.id.tv_agreement);
        agreementText.setText(Html.fromHtml("登录即表示您已同意《<u>示例学院用户协议</u>》"));
        submitButton = (TextView) this.findViewById(R.id.tv_submit);
        bottomLogo = (ImageView) this.findViewById(R.id.iv_bottom_logo);
        FrameLayout.LayoutParams bottomLogoParams = (FrameLayout.LayoutParams) bottomLogo.getLayoutParams();
        // Logo width is 310/1125 of the screen width in integer math: on a 1080-pixel screen,
        // 1080*310/1125 = 297. The height then keeps the 310:36 ratio for that width.
        bottomLogoParams.width = DisplayUtil.getScreenWidth(this) * 310 / 1125;
        bottomLogoParams.height = ImageSizeUtils.getScaledHeight(310, 36, bottomLogoParams.width);
        // This activity is the click listener for all four controls; onClick picks the action by
        // view id.
        findViewById(R.id.ivClose).setOnClickListener(this);
        versionCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit://提交
                requestLogin();
                break;
            case R.id.tv_btn_version_code://获取验证码
                requestVerCode();
                break;
            case R.id.tv_agreement://用户协议
                BridgeWebViewActivity.startBridgeWebPage(LoginActivity.this, "http://images.example/college/html/agreement.html", "示例学院用户使用协议");
                break;
            case R.id.ivClose://关闭
                this.finish();
                break;
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        //初始化倒计时控件
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                versionCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Puts the code button and phone field back in their idle state. This runs when
                // the timer ends and is also called directly on a failed code request; in that
                // case the cancel below stops the timer, which is still running.
                versionCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.a666666));
                versionCodeButton.setText("重新获取");
                versionCodeButton.setGravity(Gravity.RIGHT);
                versionCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };
        //设置监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One watcher serves both fields, and each edit rechecks both of them. Submit is
                // clickable only when the phone is non-empty and valid and the code is non-empty;
                // in every other case it gets the disabled background.
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (PhoneUtils.isValidPhone(phone)) {
                        String verCode = verCodeEdit.getText().toString().trim();
                        if (!TextUtils.isEmpty(verCode)) {
                            submitButton.setClickable(true);
                            submitButton.setBackgroundResource(R.drawable.login_btn_background_yes);
                        } else {
                            submitButton.setClickable(false);
                            submitButton.setBackgroundResource(R.drawable.login_btn_background_no);
                        }
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.login_btn_background_no);
                    }
                } else {
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.login_btn_background_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        verCodeEdit.addTextChangedListener(textWatcher);
    }

    /**
     * 创建获取手机号的参数列表
     *
     * @return 返回符合参数列表规范的参数
     */
    private HLRequestParamsEntity buildPhoneParams() {
        // Returns null after a toast when the phone is empty or invalid, and callers take null as
        // a stop. The type value marks the code request as being for login.
        HLRequestParamsEntity param = new HLRequestParamsEntity();
        //获取手机号
        String phone = phoneEdit.getText().toString().trim();
        //判断是否为空
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        //判断手机号格式是否正确
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        param.add("phone", phone);
        param.add("type", "login");
        return param.build();
    }

    /**
     * 请求获取验证码
     */
    private void requestVerCode() {
        // The countdown and the phone lock start before the request goes out, and the button stops
        // taking clicks, so it cannot send again during the 60 seconds. A rejected or failed
        // response unlocks them through onFinish.
        HLRequestParamsEntity params = buildPhoneParams();
        if (params != null) {
            //设置颜色
            versionCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            //禁止点击
            versionCodeButton.setGravity(Gravity.CENTER);
            versionCodeButton.setClickable(false);
            versionCodeButton.setText("60s");
            //禁止更改手机号
            phoneEdit.setEnabled(false);
            //启动倒计时
            countDownTimer.start();
            //启动联网请求获取
            HttpClient.with(this).request(2002, 4002, REQUEST_VER_CODE_TAG, params, ApiPaths.VER_CODE, VerCodeBean.class, this);
        }
    }

    /**
     * 创建登录的参数
     *
     * @return 返回符合登录规范的参数
     */
    private HLRequestParamsEntity buildLoginParams() {
        // Reuses the phone checks, so an empty or invalid phone stops the login with the phone
        // message before the code is looked at.
        HLRequestParamsEntity paramsEntity = buildPhoneParams();
        if (paramsEntity != null) {
            String code = verCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入验证码");
                return null;
            }
            // The code is added to the entity from buildPhoneParams, so the login request carries
            // phone, type and code.
            paramsEntity.add("code", code);
            return paramsEntity.build();
        }
        return null;
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        HLRequestParamsEntity params = buildLoginParams();
        if (params != null) {
            // The progress dialog is closed in both the success and the failure callback for the
            // login tag.
            showProgressDialog("登录，请稍等...");
            HttpClient.with(this).request(2002, 4002, REQUEST_LOGIN_TAG, params, ApiPaths.LOGIN, UserLoginBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, msg, result);
        // Chooses the action by the tag given to HttpClient. A result here can still have an iRet
        // other than "1"; that case is handled as a rejection, with the server's info text shown.
        switch (tag) {
            case REQUEST_VER_CODE_TAG://验证码
                // A rejected code request stops the countdown and unlocks the fields so the user
                // can ask again at once.
                if (!result.iRet.equals("1")) {
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_LOGIN_TAG://登录
                // Closed before the result is checked, so the dialog also goes away on a
                // rejection.
                closeDialog();
                if (result.iRet.equals("1")) {
                    // The cast holds because the login request was sent with UserLoginBean.class.
                    // The bean is then saved to preferences, saved as login info, and its user is
                    // saved separately through UserManager.
                    userLogin = (UserLoginBean) result;
                    ToastUtil.show(this, "登录成功");
                    PreferenceUtil.saveLoginBean(getApplicationContext(), userLogin);
                    UserManager.saveLoginInfo(this, userLogin);
                    UserManager.saveUser(this, userLogin.data.user);
                    // Result 8192 reaches callers that started this screen for a result. The main
                    // screen is opened after it, and then this activity finishes.
                    setResult(8192);
                    //统计
                    StatisticsManager.getInstance().onEvent(this, "halo_houselogin_success");
                    MainNavigator.startMain(this);
                    finish();
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            // Copies the avatar and username from this response into the bean kept from an earlier
            // login in this activity, then saves that bean. It reads the stored userLogin, so it
            // depends on a prior successful login here.
            case DEFAULT_TAG:
                UserLoginBean bean = (UserLoginBean) result;
                if ("1".equals(bean.iRet)) {
                    closeDialog();
                    ToastUtil.show(this, "登录成功");
                    setResult(8192);
                    StatisticsManager.getInstance().onEvent(this, "halo_houselogin_success");
                    userLogin.data.user.avatar = bean.data.user.avatar;
                    userLogin.data.user.username = bean.data.user.username;
                    PreferenceUtil.saveLoginBean(getApplicationContext(), userLogin);
                    MainNavigator.startMain(this);
                    finish();
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        //获取验证码失败。取消倒计时
        if (REQUEST_VER_CODE_TAG.equals(tag)) {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if (REQUEST_LOGIN_TAG.equals(tag)) {
            closeDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops any later tick from touching the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // SessionManager is released on every destroy, whether or not the login succeeded.
        SessionManager.getInstance().release();
    }
}
