/*
 * Shows the signed-in user's settings screen and routes every row and share-panel tap through one
 * onClick switch. The loginToken field is read in initView and again after a successful login. It
 * decides whether the logout row shows, whether leaving sets RESULT_LOGGED_OUT, and whether the
 * logout notification request is sent at all. The share panel is shown by the inherited
 * showShareLayout over a dim overlay, and hideShareLayout removes it when a share button, cancel
 * or the overlay is touched. Logout wipes the stored user and member state, broadcasts a clear and
 * returns -1, while the server's reply is handled later in onRequestSuccess by its tag.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.data.AppSessionManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.fragment.bean.FeedbackBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberOpenActivityByPingpp;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import okhttp3.FormBody;

public class PersonalSetActivity extends TitleBaseActivity {


    /**
     * Nonempty means signed in; checked by the logout row, by the back button, by the back key and
     * by requestLoginNotificaition, and never cleared in this class.
     */
    private String loginToken;
    /**
     * Tag handed to HttpRequester so onRequestSuccess can tell feedback replies from the
     * logout-notification replies.
     */
    public static final String SEND_ADVICE_TAG = "sendAdvice";
    /**
     * Result code set on leaving, by the back button or the back key, whenever loginToken is
     * nonempty.
     */
    public static final int RESULT_LOGGED_OUT = 1030;
    /**
     * Request code for every LoginActivity launch; onActivityResult ignores it and looks only at
     * the result code.
     */
    private static final int REQUEST_LOGIN = 1;

    /**
     * Target link attached to the WeChat, Moments and QQ shares.
     */
    private String collegeUrl = "http://college.example";
    //分享选择界面
    private LinearLayout shareLayout, contentLayout;


    /**
     * Built once in initView from the launcher icon and reused by every share that carries media.
     */
    private UMImage shareImage;

    /**
     * Assigned in the instance initializer at the end of the class, so it is set during
     * construction, before initView runs.
     */
    private UMShareListener shareListener;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * The caller later gets RESULT_LOGGED_OUT or -1 back with this requestCode in its own
     * onActivityResult.
     */
    public static void launchForResult(Activity from, int requestCode) {
        Intent intent = new Intent(from, PersonalSetActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_set);
    }

    @Override
    public void initView() {
        super.initView();
        // Used only to send the in-process clear broadcast on logout.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
        if (!TextUtils.isEmpty(loginToken)) {
            findViewById(R.id.rl_userinfo_logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_userinfo_logout).setVisibility(View.GONE);
        }

        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        // Touching the dim overlay behind the panel dismisses the share panel.
        contentLayout.setOnTouchListener(contentTouchListener);
        // Share buttons use the same onClick switch as the settings rows.
        findViewById(R.id.share_wei_chat).setOnClickListener(PersonalSetActivity.this);
        findViewById(R.id.share_wei_friends).setOnClickListener(PersonalSetActivity.this);
        findViewById(R.id.share_qq).setOnClickListener(PersonalSetActivity.this);
        findViewById(R.id.share_sina).setOnClickListener(PersonalSetActivity.this);
        findViewById(R.id.share_cancel).setOnClickListener(PersonalSetActivity.this);
        shareImage = new UMImage(PersonalSetActivity.this, R.mipmap.ic_launcher);

        findViewById(R.id.user_login_back).setOnClickListener(this);
        findViewById(R.id.bar_top).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_personal_info).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_safety).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_clearmemory).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_givepraise).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_recommendfriend).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_aboutus).setOnClickListener(this);
        findViewById(R.id.rl_usercenter_advice).setOnClickListener(this);
        findViewById(R.id.rl_userinfo_logout).setOnClickListener(this);


    }

    @Override
    public void initData() {

    }

    /**
     * 分享按钮是否显示
     */
    public boolean isContentVisible() {
        // True if either the overlay or the panel is visible; the touch listener uses it so the
        // hide animation is not replayed once both are GONE.
        return (contentLayout.getVisibility() == View.VISIBLE || shareLayout
                .getVisibility() == View.VISIBLE);
    }

    /**
     * 隐藏分享按钮的方法
     *
     * @param targetView
     */
    @Override
    public void hideShareLayout(View backgroundView, View targetView) {

        Animation bottom2TopGoneAnimation = AnimationUtils
                .loadAnimation(this, R.anim.back_alpha_out);
        // The overlay is set to a translucent black (alpha 0xb0) before its fade-out starts.
        backgroundView.setBackgroundColor(0xb0000000);
        backgroundView.startAnimation(bottom2TopGoneAnimation);
        backgroundView.setVisibility(View.GONE);

        Animation showAnimation = AnimationUtils.loadAnimation(this,
                R.anim.activity_pop_out);
        targetView.startAnimation(showAnimation);
        targetView.setVisibility(View.GONE);
    }


    View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.ll_content) {
                if (isContentVisible()) {
                    hideShareLayout(contentLayout, shareLayout);
                }
            }
            // Returning false leaves the touch event unconsumed.
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        // The base class sees each click first, then the matching case below runs.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.user_login_back:
                // The result code is set only while loginToken is nonempty; otherwise none is set
                // here.
                if (!TextUtils.isEmpty(this.loginToken)) {
                    this.setResult(RESULT_LOGGED_OUT);
                }
                finish();
                break;


            case R.id.rl_usercenter_personal_info:
                // Signed-in is judged here by the stored username, not the token. With none
                // stored, LoginActivity opens for a result and onActivityResult rereads the token.
                String loginPhone = HaloCollegeUserLoginManager.getValue(this, "login_username");
                if (TextUtils.isEmpty(loginPhone)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("source", "MainActivity");
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    openActivity(ChangeUseInfoActivity.class);
                }
                break;
            case R.id.rl_usercenter_safety:
                String loginPhoneSafety = HaloCollegeUserLoginManager.getValue(this, "login_username");
                if (TextUtils.isEmpty(loginPhoneSafety)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("source", "MainActivity");
                    startActivityForResult(intent, REQUEST_LOGIN);
                } else {
                    openActivity(AccountSafetyActivity.class);
                }
                break;

            // requestLoginNotificaition runs before the stored user info is deleted, and its guard
            // reads the loginToken field, which is still set. Its reply comes back to
            // onRequestSuccess after finish has been called.
            case R.id.rl_userinfo_logout:
                //调用退出登录接口
                requestLoginNotificaition("0");
                HaloCollegeUserLoginManager.deleteUserInfo(this);
                MemberOpenActivityByPingpp.deleteMemberState(this);
                Intent intent = new Intent("com.peltebex.weddingvideo.PUSH_COLLEGE_MESSAGE_NUMBER");
                intent.putExtra("ifClear", true);
                // The ifClear extra is true on the broadcast sent to in-process receivers of this
                // action.
                localBroadcastManager.sendBroadcast(intent);

                // -1 is the value of Activity.RESULT_OK.
                setResult(-1);
                finish();
                break;
            case R.id.rl_usercenter_clearmemory:
                // The dialog can't be cancelled or auto-dismissed, so each button callback
                // dismisses it itself.
                MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                        .title((CharSequence) "清理缓存")
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .negativeColorRes(R.color.app_theme_bg_color)
                        .positiveColorRes(R.color.app_theme_bg_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The memory cache is cleared at once. The disk clear runs on its
                                // own thread, so the toast can show before it finishes.
                                Glide.get(PersonalSetActivity.this).clearMemory();
                                // 磁盘缓存须在后台线程清理
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Glide.get(PersonalSetActivity.this).clearDiskCache();
                                    }
                                }).start();
                                ToastUtils.show(PersonalSetActivity.this, "已清理缓存");
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
            case R.id.rl_usercenter_givepraise:
                //去app market给好评
                try {
                    // Opens the app-market page for this package; if startActivity throws, for
                    // example because no app handles market links, a toast shows instead.
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    intent1.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent1);
                } catch (Exception e) {
                    ToastUtils.show(this, "error -1045");
                }
                break;

            case R.id.rl_usercenter_recommendfriend://显示分享面板

                // showShareLayout is inherited and takes the overlay and the panel in the same
                // order as hideShareLayout.
                showShareLayout(contentLayout, shareLayout);
                break;
            case R.id.rl_usercenter_aboutus:
                openActivity(AboutUsActivity.class);
                break;
            // After the same username check, this row opens the customer chat, not the feedback
            // form. If storage permission is missing, it requests that first.
            case R.id.rl_usercenter_advice:
                String loginPhoneAdvice = HaloCollegeUserLoginManager.getValue(this, "login_username");
                if (TextUtils.isEmpty(loginPhoneAdvice)) {
                    Intent intentAdvice = new Intent(this, LoginActivity.class);
                    intentAdvice.putExtra("source", "MainActivity");
                    startActivityForResult(intentAdvice, REQUEST_LOGIN);
                } else {
                    requestStoragePermissionThenShare();
                }
                break;
            //友盟分享
            case R.id.share_wei_chat:
                // Each platform case builds a fresh ShareAction with the same title and text,
                // starts share(), and hides the panel right away without waiting for
                // shareListener.
                new ShareAction(PersonalSetActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
                        .withTitle(getString(R.string.aboutus_content)).withText(getString(R.string.share_content))
                        .withMedia(shareImage)
                        .withTargetUrl(collegeUrl)
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_wei_friends:
                new ShareAction(PersonalSetActivity.this)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
                        .withTitle(getString(R.string.aboutus_content)).withText(getString(R.string.share_content))
                        .withMedia(shareImage)
                        .withTargetUrl(collegeUrl)
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_qq:
                new ShareAction(PersonalSetActivity.this)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
                        .withTitle(getString(R.string.aboutus_content)).withText(getString(R.string.share_content))
                        .withMedia(shareImage)
                        .withTargetUrl(collegeUrl)
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_sina:
                // The Sina share carries only title and text, with no image or target link.
                new ShareAction(PersonalSetActivity.this)
                        .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
                        .withTitle(getString(R.string.aboutus_content)).withText(getString(R.string.share_content))
                        .share();
                hideShareLayout(contentLayout, shareLayout);
                break;
            case R.id.share_cancel:
                hideShareLayout(contentLayout, shareLayout);
                break;
        }
    }

    // 请求存储权限后启动客服会话
    private void requestStoragePermissionThenShare() {
        // If the permission is missing, it is requested with request code 1 and no chat starts
        // here. The chat opens only if the permission was already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            startCustomerChat();
        }
    }

    private void startCustomerChat() {
        HashMap<String, String> info = new HashMap<String, String>();
        // Dereferences data.user of the stored login bean, so a stored login must exist. The uid
        // becomes the customized id that ties the chat session to this user, and gender and age go
        // as empty strings.
        LoginDataBean loginDataBean = HaloCollegeUserLoginManager.getUserLoginInfo(this);
        //顾客昵称
        info.put("name", loginDataBean.data.user.username);
        //顾客头像的url
        info.put("avatar", loginDataBean.data.user.avatar);
        //顾客性别
        info.put("gender","");
        //顾客年龄
        info.put("age", "");
        //顾客的手机号
        info.put("tel", loginDataBean.data.user.phone);
        //开始会话页面
        startActivity(new MQIntentBuilder(this).setClientInfo(info).setCustomizedId(loginDataBean.data.user.uid).build());
    }

    //请求发送意见反馈
    protected void submitAdvice(String content) {
        // The progress dialog shows only when a network is connected, but the post is sent either
        // way. onRequestSuccess closes the dialog.
        if (NetworkUtils.isNetworkConnected(this)) {
            showProgressDialog("正在发送，请稍后...");
        }
        FormBody formBody = new FormBody
                .Builder()
                .add("content", content)//反馈内容
                .build();
        HttpRequester.getInstance(this).post(SEND_ADVICE_TAG, formBody, UserApi.FEEDBACK_URL, FeedbackBean.class, this);

    }

    //是否退出登录
    public void requestLoginNotificaition(String is_login) {
        // Nothing is sent without a token. Logout passes "0" as is_login, and the form body goes
        // out through HttpRequester's get call.
        if (!TextUtils.isEmpty(loginToken)) {
            FormBody formBody = new FormBody
                    .Builder()
                    .add("is_login", is_login)
                    .build();
            HttpRequester.getInstance(this).get("request_login_of_notificaition", formBody, UserApi.LOGIN_NOTIFICATION, YzmCodeBean.class, this);
        }
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // The dialog is closed for every tag, including replies that never opened one.
        closeDialog();
        if (tag.equals(SEND_ADVICE_TAG)) {
            FeedbackBean feedbackBean = (FeedbackBean) bean;
            // Only iRet "1" shows the server's message; any other value is silent for feedback.
            if (feedbackBean.iRet.equals("1")) {
                ToastUtils.show(this, feedbackBean.info);
            }
        } else if (tag.equals("request_login_of_notificaition")) {
            YzmCodeBean loginBean = (YzmCodeBean) bean;
            // "1" runs the app-wide logged-out handling, "0" toasts the server's message, and any
            // other value is ignored.
            if (loginBean.iRet.equals("1")) {
                MyLog.d(this, "推送获取退出登录状态成功");
                AppSessionManager.getInstance(this).onLoggedOut(this);
            } else if (loginBean.iRet.equals("0")) {
                ToastUtils.show(this, loginBean.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The token is reread for a successful login result, whatever the request code was.
        if (resultCode == LoginActivity.RESULT_LOGIN_SUCCESS) {
            loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same rule as the back button: the hardware back key sets RESULT_LOGGED_OUT while
        // loginToken is nonempty, and super then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(this.loginToken)) {
                this.setResult(RESULT_LOGGED_OUT);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    //友盟分享监听器
    {
        shareListener = new UMShareListener() {

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Only success is logged; errors and cancels are dropped.
                MyLog.d("plat", "platform" + platform);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

}
