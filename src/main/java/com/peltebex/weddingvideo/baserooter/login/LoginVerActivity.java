/*
 * Runs the second step of phone login: it sends a one-time code to the phone passed in, blocks
 * resending for a 60-second countdown, and submits the code on its own once four characters are
 * typed. Both network calls report back through onRequestSuccess and onRequestFailed, which tell
 * them apart by request tag. sendVerCode starts countDownTimer, so loadData must create the timer
 * before refreshData or a resend tap runs. A successful login saves the session, reports
 * analytics, notifies listeners, may launch a forwarded intent, and closes the screen. The
 * LoginGuard in-progress flag is set on launch and cleared in onDestroy.
 */
package com.peltebex.weddingvideo.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.baserooter.login.bean.VerCodeBean;
import com.peltebex.weddingvideo.eventbusbean.LogoutEvent;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.BroadcastManager;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.PushManager;
import com.peltebex.weddingvideo.manager.UserSession;
import com.jkb.vcedittext.VerificationCodeEditText;

import org.greenrobot.eventbus.EventBus;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ui.KeyboardUtil;

public class LoginVerActivity extends HaloBaseHttpAppActivity {

    private HLTextView phoneText;
    private VerificationCodeEditText codeInput;
    private TextView regetView;
    private String phone;
    /**
     * True until a code is sent; it becomes true again only in the timer's onFinish, which the
     * response handlers also call directly when the code request fails.
     */
    private boolean canResend = true;
    /**
     * Created in loadData to run 60 s with 1 s ticks; set to null in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * These tags route responses to the right branch; onRequestFailed compares against the same
     * text written as literals, so both places must change together.
     */
    private static final String VERCODE_REQUEST_TAG = "request_vercode";
    private static final String LOGIN_REQUEST_TAG = "request_login";

    /**
     * Tracking context taken from the launch intent and read only by trackPageClick after a
     * successful login; any of them may be null.
     */
    private String pageType;
    private String courseName;
    private String courseNum;
    private String starName;
    private String activityName;

    /**
     * 启动方法
     */
    public static void start(Context context, String phone, String pageType, String courseName, String courseNum, String starName, String activityName) {
        // No target intent, so nothing extra is launched after login.
        startWithTarget(context, phone, null, pageType, courseName, courseNum, starName, activityName);
    }

    public static void startWithTarget(Context context, String phone, Intent intent, String pageType, String courseName, String courseNum, String starName, String activityName) {
        // The flag stays set for the whole life of this screen and is cleared only in onDestroy.
        LoginGuard.getInstance().setLoginInProgress(true);
        Intent starter = new Intent(context, LoginVerActivity.class);
        starter.putExtra("page_type", pageType);
        starter.putExtra("course_name", courseName);
        starter.putExtra("course_num", courseNum);
        starter.putExtra("star_name", starName);
        starter.putExtra("activity_name", activityName);
        // The target is stored only when given; after a successful login it is started just before
        // this screen finishes.
        if (intent != null) {
            starter.putExtra("targetIntent", intent);
        }
        starter.putExtra("phone", phone);
        context.startActivity(starter);
        // The transition override needs an Activity; other contexts get the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_ver);
        phone = getIntent().getStringExtra("phone");

        // A missing extra leaves its field null; trackPageClick returns early on a null pageType.
        if (getIntent() != null) {
            pageType = getIntent().getStringExtra("page_type");
            courseName = getIntent().getStringExtra("course_name");
            courseNum = getIntent().getStringExtra("course_num");
            starName = getIntent().getStringExtra("star_name");
            activityName = getIntent().getStringExtra("activity_name");
        }
    }

    @Override
    public void initContent() {
        super.initContent();

        phoneText = (HLTextView) findViewById(R.id.tv_phone);
        codeInput = (VerificationCodeEditText) findViewById(R.id.et_ver);
        regetView = (TextView) findViewById(R.id.tv_reget);

        phoneText.setText("验证码已发送至 " + phone);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入满4位验证码后自动登录
                if (s.length() == 4) {
                    KeyboardUtil.hideKeyboard(codeInput);
                    doLogin();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        regetView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps during the countdown are ignored because canResend is false until onFinish
                // runs.
                if (canResend) {
                    sendVerCode();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reports the event again.
        AnalyticsEvents.showCode(asContext());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The first code goes out as soon as data is refreshed; this depends on loadData having
        // already built countDownTimer.
        sendVerCode();
        KeyboardUtil.showKeyboard(codeInput);
    }

    @Override
    public void loadData() {
        super.loadData();
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 58 999 ms left shows "(58s)".
                regetView.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Besides being the natural end of the countdown, this is called directly on a
                // failed code request; the cancel below stops a timer that is still running in
                // that case.
                regetView.setBackgroundResource(R.drawable.btn_fe3e62_ff6783_bg_c23);
                regetView.setText("获取验证码");
                canResend = true;
                countDownTimer.cancel();
            }
        };
    }


    /**
     * 发送验证码
     */
    private void sendVerCode() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("phone", phone);
        params.add("type", "login");
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send twice; if the request fails, the handlers end the countdown
        // early.
        regetView.setBackgroundResource(R.drawable.btn_33bfc2cc_bg_c23);
        regetView.setText("重新获取(60s)");
        canResend = false;
        countDownTimer.start();
        HttpClient.with(this).request(2002, 4002, VERCODE_REQUEST_TAG, params, AppConfig.phoneCodeUrl, VerCodeBean.class, this);
    }

    /**
     * 登录
     */
    private void doLogin() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Sends whatever is in the field at that moment, which is four characters when triggered
        // from the text watcher.
        params.add("code", codeInput.getText().toString());
        params.add("phone", phone);
        params.add("type", "login");
        // The dialog is closed in both the success and the failure path for the login tag.
        showProgressDialog("登录，请稍等...");
        HttpClient.with(this).request(2002, 4002, LOGIN_REQUEST_TAG, params, AppConfig.loginUrl, UserLoginBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case VERCODE_REQUEST_TAG:
                // An iRet of "1" counts as success; the server's info text is shown either way,
                // and any other value ends the countdown so the user can ask again.
                if (bean.iRet.equals("1")) {
                    ToastUtil.show(this, bean.info);
                } else {
                    countDownTimer.onFinish();
                    ToastUtil.show(this, bean.info);
                }
                break;
            case LOGIN_REQUEST_TAG:
                closeDialog();
                if (bean.iRet.equals("1")) {
                    // The cast holds because the login request is parsed into UserLoginBean.class.
                    UserLoginBean userLoginBean = (UserLoginBean) bean;
                    ToastUtil.show(this, "登录成功");
                    UserSession.saveLogin(getApplicationContext(), userLoginBean);
                    AnalyticsEvents.reportLoginAccount(this, userLoginBean);
                    AnalyticsEvents.reportUserProperties(this, userLoginBean.data.user);
                    // Result code 8192 tells a caller started for a result that login succeeded.
                    setResult(8192);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_houselogin_success");
                    PushManager.refreshPushSettings(this);
                    // The forwarded intent is launched only if the extra exists and really is an
                    // Intent.
                    if (this.getIntent() != null && this.getIntent().getParcelableExtra("targetIntent") != null && this.getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                        startActivity((Intent) this.getIntent().getParcelableExtra("targetIntent"));
                    }
                    EventBus.getDefault().post(new LogoutEvent());

                    finish();

                    // Still works after finish(), which only schedules destruction, so the
                    // tracking fields can still be read.
                    trackPageClick();

                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 埋点押点
     */
    private void trackPageClick() {
        // A null pageType reports nothing, and unknown values fall through to the default case.
        if (pageType == null) {
            return;
        }
        // course_* events send course name and number (star subscribe also sends starName),
        // activity_* events send activityName (plus starName for subscribe), and mine_* events
        // send only the context.
        switch (pageType) {
            case "course_collect_click":
                AnalyticsEvents.loginCourseCollect(asContext(), courseName, courseNum);
                break;
            case "course_open_click":
                AnalyticsEvents.loginCourseOpen(asContext(), courseName, courseNum);
                break;
            case "course_buy_click":
                AnalyticsEvents.loginCourseBuy(asContext(), courseName, courseNum);
                break;
            case "course_star_subscribe_click":
                AnalyticsEvents.loginCourseStarSubscribe(asContext(), courseName, courseNum, starName);
                break;
            case "course_give_click":
                AnalyticsEvents.loginCourseGive(asContext(), courseName, courseNum);
                break;
            case "course_select_click":
                AnalyticsEvents.loginCourseSelect(asContext(), courseName, courseNum);
                break;
            case "course_play_click":
                AnalyticsEvents.loginCoursePlay(asContext(), courseName, courseNum);
                break;
            case "activity_open_click":
                AnalyticsEvents.loginActivityOpen(asContext(), activityName);
                break;
            case "activity_star_subscribe_click":
                AnalyticsEvents.loginActivityStarSubscribe(asContext(), activityName, starName);
                break;
            case "activity_collect_click":
                AnalyticsEvents.loginActivityCollect(asContext(), activityName);
                break;
            case "activity_free_click":
                AnalyticsEvents.loginActivityFree(asContext(), activityName);
                break;
            case "activity_member_click":
                AnalyticsEvents.loginActivityMember(asContext(), activityName);
                break;
            case "activity_buy_click":
                AnalyticsEvents.loginActivityBuy(asContext(), activityName);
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
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        if ("request_vercode".equals(tag)) {
            // The null check covers a response that arrives after onDestroy has cleared the timer;
            // a failed login only closes the dialog and leaves the typed code in place.
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if ("request_login".equals(tag)) {
            closeDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in startWithTarget; the timer is cancelled so no tick touches views
        // after the screen is gone.
        LoginGuard.getInstance().setLoginInProgress(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
