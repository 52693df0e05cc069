/*
 * Runs the one-click phone sign-in. The login button asks the AuthnHelper SDK for a token through
 * authListener. That listener adds timing data to the result, keeps the token and posts
 * WHAT_AUTH_FINISHED to handler. On the main thread, handler either falls back to the
 * verification-code login through exitLogin when no token came back, or sends the token to the
 * server in requestLogin. onRequestSuccess saves the returned login bean and opens the main
 * screen, or falls back to the code login when the server refuses. The terms checkbox state, kept
 * in agreed, decides whether the login button starts anything.
 */
package com.peltebex.weddingvideo.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.login.prefs.UmcPrefs;
import com.peltebex.weddingvideo.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.manager.ApiPaths;
import com.peltebex.weddingvideo.manager.MainNavigator;
import com.peltebex.weddingvideo.manager.PreferenceUtil;
import com.peltebex.weddingvideo.manager.SessionManager;
import com.peltebex.weddingvideo.manager.StatisticsManager;
import com.peltebex.weddingvideo.manager.UserManager;
import com.peltebex.weddingvideo.utils.AuthResultUtil;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginQuickActivity extends HaloBaseHttpAppActivity {

    /**
     * Opens the one-click login with no page to continue to afterward, so a fallback to the code
     * login also receives null extras.
     */
    public static void start(Activity activity) {
        startWithIntent(activity, null, null);
    }

    /**
     * The page to open after the login and its page tag are kept as extras and handed on to the
     * code login when one-click sign-in gives way to it.
     */
    public static void startWithIntent(Activity activity, Intent intent, String pageType) {
        // Both extras are stored even when null; exitLogin reads them back under the same keys.
        activity.startActivity(new Intent(activity, LoginQuickActivity.class)
                .putExtra("targetIntent", intent).putExtra("page_type", pageType));
        // The transition must be set right after startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private TextView loginButton;

    /**
     * Tags route replies in onRequestSuccess and onRequestFailed; the only request this class
     * sends uses TAG_REQUEST_LOGIN.
     */
    private static final String TAG_REQUEST_VERCODE = "request_vercode";
    private static final String TAG_REQUEST_LOGIN = "request_login";
    /**
     * Used both as the tag handed to the terms web page and as a reply case that merges profile
     * fields into loginBean.
     */
    private static final String EMPTY_TAG = "";
    /**
     * Set only by a successful login reply; the EMPTY_TAG branch writes into it, so that reply has
     * to arrive first.
     */
    private UserLoginBean loginBean;

    private ImageView closeButton;
    private TextView vercodeButton;
    private TextView remarkText;

    private ImageView mainImage;
    private ImageView checkImage;
    private CountDownTimer countDownTimer;
    private TokenListener authListener;
    private AuthnHelper authHelper;
    /**
     * Filled from the SDK result's token key; if it is still empty after the callback, one-click
     * login has failed.
     */
    private String token;
    private String preLoginResult;
    private static final int WHAT_AUTH_FINISHED = 0x111;
    private static final int PERMISSION_REQUEST_CODE = 2000;
    private static final int TIMEOUT_MILLIS = 1000;
    /**
     * Starts true so the terms box first shows checked; the login button starts auth only while
     * this is true.
     */
    private boolean agreed = true;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The findViewById calls in initViews need this layout to be set first.
        setContentView(R.layout.activity_login_quick);
    }

    @Override
    public void initViews() {
        super.initViews();
        closeButton = (ImageView) findViewById(R.id.tv_close);
        vercodeButton = (TextView) findViewById(R.id.tv_login_vercode);
        mainImage = (ImageView) findViewById(R.id.iv_main);
        loginButton = (TextView) findViewById(R.id.tv_btn_login);
        checkImage = (ImageView) findViewById(R.id.iv_check);
        remarkText = (TextView) findViewById(R.id.tv_remark);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vercodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLogin();
            }
        });

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip first, then redraw, so the image always matches agreed.
                agreed = !agreed;
                updateCheckImage();
            }
        });


        remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BridgeWebViewActivity.startBridgeWebPage(LoginQuickActivity.this, "http://static.example/rule/umc_serviceitem.html", EMPTY_TAG);

            }
        });

        // Matches the box image to the starting value of agreed before any tap.
        updateCheckImage();

        //一键登录调用
        authHelper = AuthnHelper.getInstance(getApplicationContext());
        authHelper.setDebugMode(!ApiPaths.isDebug());

        //预登录监听
        authListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject object) {
                // Runs first so any progress dialog is dismissed on every outcome, including a
                // null result.
                closeDialog();
                if (object != null) {
                    try {
                        // Each entry point zeroes one stamp and sets the other to the current
                        // time, and the elapsed time goes under the key of the stamp that was set.
                        // For example, startPhoneAuth stores phonetimes 1000, the callback arrives
                        // at 1800, and phonetimes 800 is put into the result.
                        long getPrePhoneTimes = UmcPrefs.getLong("getPrePhoneTimes");
                        long phonetimes = UmcPrefs.getLong("phonetimes");

                        if (getPrePhoneTimes == 0) {
                            object.put("phonetimes", System.currentTimeMillis() - phonetimes);

                        } else if (phonetimes == 0) {
                            object.put("getPrePhoneTimes", System.currentTimeMillis() - getPrePhoneTimes);

                        }
                        // Keeps the whole SDK result with the timing entry added.
                        preLoginResult = object.toString();
                        // Without a token key, token keeps whatever value it already had.
                        if (object.has("token")) {
                            token = object.optString("token");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Posted even after a null result or a JSON error, so handler always decides the
                // next step on the main thread.
                handler.sendEmptyMessage(WHAT_AUTH_FINISHED);
            }
        };

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without agreement only a toast appears and no auth request is made.
                if (agreed) {
                    startPhoneAuth();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                }
            }
        });


    }


    private void updateCheckImage() {
        if (agreed) {
            checkImage.setImageResource(R.drawable.login_checked);
        } else {
            checkImage.setImageResource(R.drawable.login_uncheck);

        }
    }

    private void startPhoneAuth() {
        // Zeroing getPrePhoneTimes marks this run as a token request, so authListener reports the
        // elapsed time under phonetimes.
        UmcPrefs.putLong("getPrePhoneTimes", 0L);
        UmcPrefs.putLong("phonetimes", System.currentTimeMillis());
        // The result comes back through authListener, which then hands over to handler.
        authHelper.getTokenExp(ApiPaths.QUICK_LOGIN_APP_ID, ApiPaths.QUICK_LOGIN_APP_KEY, "", authListener);
    }

    // The pre-login's start time, read back by authListener as the mirror of startPhoneAuth.
    private void preparePhoneAuth() {
        UmcPrefs.putLong("phonetimes", 0L);
        UmcPrefs.putLong("getPrePhoneTimes", System.currentTimeMillis());
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the activity, the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 处理获得token的结果
                case WHAT_AUTH_FINISHED:
                    // No token from the SDK sends the user to the code login instead of the
                    // server.
                    if (TextUtils.isEmpty(token)) {
                        ToastUtil.show(PelteBexApplication.getInstance(), "");
                        exitLogin();
                    } else {
                        requestLogin();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private void requestAuthToken() {
        // From Android 6.0, READ_PHONE_STATE is granted at run time. Without it a permission
        // request is made, and onRequestPermissionsResult calls back here once it is granted.
        // Below 6.0 the permission comes with installation, so the timing stamps are set and the
        // pre-login runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //在需要权限的地方，进行权限检查。
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //没有授权去申请授权
                //声明一个数组保存要申请授权的权限
                String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            } else {
                //有授权去处理业务逻辑
                authHelper.umcLoginPre(ApiPaths.QUICK_LOGIN_APP_ID, ApiPaths.QUICK_LOGIN_APP_KEY, authListener);
            }
        } else {
            preparePhoneAuth();
            authHelper.umcLoginPre(ApiPaths.QUICK_LOGIN_APP_ID, ApiPaths.QUICK_LOGIN_APP_KEY, authListener);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An interrupted request delivers empty grantResults, which is treated the same as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAuthToken();
                } else {
                    // A denial becomes a built SDK result fed to the same listener, so handler's
                    // token check decides the fallback as usual.
                    authListener.onGetTokenComplete(AuthResultUtil.buildResult("", ""));
                }

                break;
            default:
                break;
        }
    }

    private void exitLogin() {
        // Releases the session and opens the code login with the original targetIntent and
        // page_type extras. It then closes this page so Back does not return to it.
        SessionManager.getInstance().release();
        SessionManager.getInstance().startLogin(this, (Intent) getIntent().getParcelableExtra("targetIntent"),
                getIntent().getStringExtra("page_type"));
        finish();
    }


    private void requestLogin() {
        // Exchanges the SDK token for a login. Because this activity is the callback, the reply is
        // parsed as UserLoginBean and returns to onRequestSuccess or onRequestFailed under
        // TAG_REQUEST_LOGIN.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("token", token).add("platform", "android");

        // Dismissed by closeDialog in both the success and the failure handler for this tag.
        showProgressDialog("登录中，请稍等...");

        HttpClient.with(this).request(2002, 4002, TAG_REQUEST_LOGIN, entity, ApiPaths.QUICK_LOGIN_URL, UserLoginBean.class, this);

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case TAG_REQUEST_LOGIN:
                closeDialog();
                // Two checks: iRet 1 means the request went through, and data.status 1 means the
                // login is accepted. If either fails, the code login takes over, and an iRet
                // failure also shows the server's info text.
                if ("1".equals(bean.iRet)) {
                    loginBean = (UserLoginBean) bean;
                    if ("1".equals(loginBean.data.status)) {
                        //登录成功
                        ToastUtil.show(this, "");
                        // The bean is saved whole and also as login info and user. Result 8192 is
                        // then set for the caller before the main screen opens.
                        PreferenceUtil.saveLoginBean(asContext(), loginBean);

                        UserManager.saveLoginInfo(this, loginBean);
                        UserManager.saveUser(this, loginBean.data.user);

                        setResult(8192);
                        StatisticsManager.getInstance().onEvent(this, "halo_houselogin_success");

                        MainNavigator.startMain(this);
                        finish();

                    } else {
                        ToastUtil.show(PelteBexApplication.getInstance(), "");
                        exitLogin();
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                    exitLogin();
                }
                break;
            case EMPTY_TAG:
                // Copies only avatar and username into the earlier loginBean, which must already
                // be set, and then saves it again.
                UserLoginBean part2Bean = (UserLoginBean) bean;
                if ("1".equals(part2Bean.iRet)) {
                    closeDialog();
                    ToastUtil.show(this, "");
                    setResult(8192);
                    StatisticsManager.getInstance().onEvent(this, "halo_houselogin_success");

                    loginBean.data.user.avatar = part2Bean.data.user.avatar;
                    loginBean.data.user.username = part2Bean.data.user.username;

                    PreferenceUtil.saveLoginBean(asContext(), loginBean);
                    MainNavigator.startMain(this);
                    finish();


                } else {
                    ToastUtil.show(this, part2Bean.info);
                }
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        if (TAG_REQUEST_VERCODE.equals(tag)) {
            if (countDownTimer != null) {
                // Calls onFinish directly, so a failed code request puts the countdown into its
                // finished state at once.
                countDownTimer.onFinish();
            }
        } else if (TAG_REQUEST_LOGIN.equals(tag)) {
            // A failed login only dismisses the dialog; the page stays open for another try.
            closeDialog();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            // Cancelling keeps pending ticks from reaching a destroyed activity; nulling makes
            // onRequestFailed skip the timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The session is released on every exit, as exitLogin also does.
        SessionManager.getInstance().release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
