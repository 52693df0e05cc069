/*
 * A login screen that takes a phone number and a one-time code. The static starters open it with a
 * page_type extra and an optional follow-up Intent. restoreState sets the layout, initContent
 * binds the views and reads page_type, and loadData builds the 60-second countdown and the watcher
 * that enables submit. requestVerCode and requestLogin check the input and send tagged requests.
 * The responses come back through onRequestSuccess and onRequestFailed, which switch on the tag.
 * After a login, the screen saves the session, reports analytics, sets result 8192, broadcasts,
 * opens the follow-up Intent and finishes.
 */
package com.peltebex.weddingvideo.baserooter.login;

import android.app.Activity;
import android.content.Context;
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

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.BroadcastManager;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.PushManager;
import com.peltebex.weddingvideo.manager.UserSession;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.tool.PhoneUtils;
import library.util.common.ImageSizeUtils;

public class LoginActivity extends HaloBaseHttpAppActivity {

    /**
     * These tags go with each request and come back as the tag argument of onRequestSuccess and
     * onRequestFailed, which switch on them.
     */
    private static final String requestVerCodeTag = "request_vercode";
    /**
     * Tag for the login request; onRequestSuccess and onRequestFailed close the progress dialog
     * when they see it.
     */
    private static final String requestLoginTag = "request_login";
    /**
     * A response carrying an empty tag is treated in onRequestSuccess as a profile update: only
     * avatar and username are copied into userLoginBean.
     */
    private static final String emptyTag = "";
    private ImageView logoView;
    private TextView verCodeButton;
    private EditText phoneEdit;
    private EditText verCodeEdit;
    private TextView agreementView;
    private TextView submitView;
    /**
     * Created in loadData and started by requestVerCode. When the code request fails, onFinish is
     * called directly to end it early. Set to null in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Assigned only from a login response with iRet "1". The emptyTag branch then updates its user
     * fields and saves it again.
     */
    private UserLoginBean userLoginBean;
    /**
     * Value of the page_type extra; after a login, reportPageType maps it to at most one analytics
     * event.
     */
    private String pageType;

    /**
     * Entry point with no follow-up screen; it delegates to startWithIntent with a null intent.
     */
    public static void start(Context context, String pageType) {
        startWithIntent(context, null, pageType);
    }

    /**
     * The optional intent travels as the targetIntent extra and is started after a login. The
     * slide animation is applied only when the caller is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void startWithIntent(Context context, Intent intent, String pageType) {
        Intent loginIntent = new Intent(context, LoginActivity.class);
        loginIntent.putExtra("page_type", pageType);
        if (intent != null) {
            loginIntent.putExtra("targetIntent", intent);
        }
        context.startActivity(loginIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * The request code goes both into the request_code extra and into startActivityForResult.
     * After a login this screen sets result code 8192.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Same as the variant above, with the request code fixed at 8230.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("request_code", 8230);
        context.startActivityForResult(intent, 8230);
        context.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * The result is delivered to the fragment. No request_code extra is added.
     * fragment.getActivity() is used for the transition, so the fragment must be attached.
     */
    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, 8230);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only sets the layout; the saved Bundle is not read.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initContent() {
        super.initContent();
        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        // Html.fromHtml turns the <u> tag into an underline span, so the agreement title shows
        // underlined.
        agreementView.setText(Html.fromHtml("登录即表示您已同意《<u>示例课堂用户协议</u>》"));
        submitView = (TextView) findViewById(R.id.tv_submit);
        logoView = (ImageView) findViewById(R.id.iv_bottom_logo);
        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
        // The logo width is 310/1125 of the screen width, multiplied first so integer division
        // keeps precision. For example, a 1080 px screen gives 1080*310/1125 = 297.6, truncated to
        // 297. The height then comes from ImageSizeUtils, given the 310 by 36 size and that width.
        logoParams.width = DisplayUtil.getScreenWidth(this) * 310 / 1125;
        logoParams.height = ImageSizeUtils.getScaledHeight(310, 36, logoParams.width);
        // All four views share this activity as listener; onClick dispatches on the view id.
        findViewById(R.id.ivClose).setOnClickListener(this);
        verCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        if (getIntent() != null) {
            this.pageType = getIntent().getStringExtra("page_type");
        }
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the id decides the action; ids not listed are ignored
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;

            case R.id.tv_btn_version_code:
                requestVerCode();
                break;

            case R.id.tv_agreement:
                BridgeWebViewActivity.startBridgeWebPage(this, "http://static.example/college/html/agreement.html", "示例课堂用户使用协议");
                break;
            case R.id.tv_submit:
                // setOnClickListener also makes the view clickable, so submit can be tapped before
                // any text change disables it. buildLoginParams checks the input again for that
                // case.
                requestLogin();
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // Counts 60 seconds in 1-second steps. Integer division truncates the label, so 59,400 ms
        // remaining shows "59s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verCodeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Puts the button back to its idle look, makes it clickable and unlocks the phone
                // field. It runs either when the timer ends or when a failed code request calls it
                // directly.
                verCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.a666666));
                verCodeButton.setText("重新获取");
                verCodeButton.setGravity(Gravity.RIGHT);
                verCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                // When onFinish is called by hand on a failure, this cancel stops the ticks still
                // pending. Without it, they would overwrite the "重新获取" label.
                countDownTimer.cancel();

            }
        };

        // One watcher serves both fields, and on every change it re-evaluates both fields, not
        // just the one edited.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneEdit.getText().toString().trim();
                // Submit is enabled only when the phone number is non-empty and valid and the code
                // is non-empty. For example, a valid phone with an empty code leaves submit
                // disabled with the grey background.
                if (!TextUtils.isEmpty(phone) && PhoneUtils.isValidPhone(phone)) {
                    if (TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
                        submitView.setClickable(false);
                        submitView.setBackgroundResource(R.drawable.btn_login_bg_no_style);
                    } else {
                        submitView.setClickable(true);
                        submitView.setBackgroundResource(R.drawable.btn_login_bg_theme_yes_style);
                    }
                } else {
                    submitView.setClickable(false);
                    submitView.setBackgroundResource(R.drawable.btn_login_bg_no_style);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached to both fields, so editing either one refreshes the submit
        // state.
        phoneEdit.addTextChangedListener(textWatcher);
        verCodeEdit.addTextChangedListener(textWatcher);

    }

    /**
     * Shows a toast and returns null for an empty or invalid phone. Otherwise it returns the built
     * params with the phone and type "login". Both request methods stop when they get null.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isValidPhone(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "login");
        return entity.build();
    }

    /**
     * Sends the code request once the phone number passes the checks. Before sending, it locks the
     * button and the phone field and starts the countdown. The phone field stays disabled until
     * onFinish re-enables it.
     */
    private void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return;
        }
        verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        verCodeButton.setGravity(Gravity.CENTER);
        verCodeButton.setClickable(false);
        // The label is set to 60s at once, so it shows a value before the timer's first tick
        // arrives.
        verCodeButton.setText("60s");
        phoneEdit.setEnabled(false);
        // Uses the timer created in loadData.
        countDownTimer.start();
        // The response returns as a VerCodeBean through onRequestSuccess or onRequestFailed, with
        // tag requestVerCodeTag.
        HttpClient.with(this).request(2002, 4002, requestVerCodeTag, entity, AppConfig.phoneCodeUrl, VerCodeBean.class, this);
    }

    /**
     * Reuses the phone checks, then requires a non-empty code and adds it. Returns null at the
     * first failed check, so only one toast shows.
     */
    private HLRequestParamsEntity buildLoginParams() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return null;
        }
        String code = verCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }
        entity.add("code", code);
        return entity.build();
    }

    private void requestLogin() {
        HLRequestParamsEntity entity = buildLoginParams();
        if (entity == null) {
            return;
        }
        // The dialog is closed again in onRequestSuccess or onRequestFailed for requestLoginTag.
        showProgressDialog("登录，请稍等...");
        HttpClient.with(this).request(2002, 4002, requestLoginTag, entity, AppConfig.loginUrl, UserLoginBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, msg, baseHaloBean);
        switch (tag) {
            case requestVerCodeTag:
                if (!baseHaloBean.iRet.equals("1")) {
                    // On rejection, the countdown ends at once, so the user can ask for a code
                    // again without waiting out the 60 seconds.
                    countDownTimer.onFinish();
                    ToastUtil.show(this, baseHaloBean.info);
                    return;
                }
                break;

            case requestLoginTag:
                closeDialog();
                if (!baseHaloBean.iRet.equals("1")) {
                    ToastUtil.show(this, baseHaloBean.info);
                    return;
                }
                // The cast holds because the login request was sent with UserLoginBean.class.
                userLoginBean = (UserLoginBean) baseHaloBean;
                ToastUtil.show(this, "登录成功");
                // The session is saved before the success broadcast and the push refresh below are
                // sent.
                UserSession.saveLogin(getApplicationContext(), userLoginBean);
                AnalyticsEvents.reportLoginAccount(this, userLoginBean);
                AnalyticsEvents.reportUserProperties(this, userLoginBean.data.user);
                // Result 8192 tells callers of startForResult that a login happened.
                setResult(8192);
                BroadcastManager.getInstance().sendBroadcast(this, "halo_houselogin_success");
                PushManager.refreshPushSettings(this);
                // 登录前要打开的页面，登录成功后继续打开
                if (getIntent() != null && getIntent().getParcelableExtra("targetIntent") != null && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                    // The follow-up screen is started before finish(), so the user lands on it
                    // instead of the previous screen.
                    startActivity((Intent) getIntent().getParcelableExtra("targetIntent"));
                }
                finish();
                // finish() does not stop this method, so the analytics call below still runs.
                reportPageType();
                break;

            case emptyTag:
                // 只更新已登录用户的头像和昵称
                UserLoginBean bean = (UserLoginBean) baseHaloBean;
                if ("1".equals(bean.iRet)) {
                    closeDialog();
                    ToastUtil.show(this, "登录成功");
                    setResult(8192);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houselogin_success");
                    // Only avatar and username from the new response replace the stored values;
                    // the rest of userLoginBean is kept before it is saved again.
                    userLoginBean.data.user.avatar = bean.data.user.avatar;
                    userLoginBean.data.user.username = bean.data.user.username;
                    UserSession.saveLogin(getApplicationContext(), userLoginBean);
                    PushManager.refreshPushSettings(this);
                    finish();
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * Maps pageType to one analytics call. Every call passes empty strings for its extra
     * arguments, and an unknown value matches no case, so nothing is reported.
     */
    private void reportPageType() {
        // A switch on a null String throws NullPointerException, so a missing extra must return
        // here.
        if (pageType == null) {
            return;
        }
        switch (pageType) {
            case "course_collect_click":
                AnalyticsEvents.loginCourseCollect(asContext(), "", "");
                break;
            case "course_open_click":
                AnalyticsEvents.loginCourseOpen(asContext(),"","");
                break;

            case "course_buy_click":
                AnalyticsEvents.loginCourseBuy(asContext(),"","");
                break;
            case "course_star_subscribe_click":
                AnalyticsEvents.loginCourseStarSubscribe(asContext(),"","","");
                break;
            case "course_give_click":
                AnalyticsEvents.loginCourseGive(asContext(),"","");
                break;
            case "course_select_click":
                AnalyticsEvents.loginCourseSelect(asContext(),"","");
                break;
            case "course_play_click":
                AnalyticsEvents.loginCoursePlay(asContext(),"","");
                break;
            case "activity_open_click":
                AnalyticsEvents.loginActivityOpen(asContext(),"");
                break;
            case "activity_star_subscribe_click":
                AnalyticsEvents.loginActivityStarSubscribe(asContext(),"","");
                break;

            case "activity_collect_click":
                AnalyticsEvents.loginActivityCollect(asContext(),"");
                break;
            case "activity_free_click":
                AnalyticsEvents.loginActivityFree(asContext(),"");
                break;
            case "activity_member_click":
                AnalyticsEvents.loginActivityMember(asContext(),"");
                break;
            case "activity_buy_click":
                AnalyticsEvents.loginActivityBuy(asContext(),"");
                break;
            case "mine_aboutme_click":
                AnalyticsEvents.loginMineAboutMe(asContext());
                break;
            case "mine_mycourse_click":
                AnalyticsEvents.loginMineMyCourse(asContext());
                break;
            case "mine_collect_subscribe_click":
                AnalyticsEvents.loginMineCollect(asContext());
                break;
            case "mine_member_click":
                AnalyticsEvents.loginMineMember(asContext());
                break;
            case "mine_order_click":
                AnalyticsEvents.loginMineOrder(asContext());
                break;
            case "mine_activity_click":
                AnalyticsEvents.loginMineActivity(asContext());
                break;
            case "mine_history_click":
                AnalyticsEvents.loginMineHistory(asContext());
                break;
        }
    }


    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Failures undo the UI state that the request set up: the code request resets the
        // countdown button, and the login request closes its progress dialog.
        super.onRequestFailed(tag, code, msg, bean);
        if (requestVerCodeTag.equals(tag)) {
            // The timer is null after onDestroy, so a failure that arrives late must not touch it.
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if (requestLoginTag.equals(tag)) {
            closeDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base class handles results; this screen reads none.
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops any more ticks from updating views of a destroyed activity. Nulling
            // the field lets onRequestFailed detect this state.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
