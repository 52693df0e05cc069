/*
 * Shows the launch screen, works out whether the user is signed in, and then opens the home page,
 * sometimes after a short advertisement. Storage permission is asked for first, and
 * SplashPresenter then waits one second before calling back onLoggedIn or onNotLoggedIn. A guest
 * goes on at once. A signed-in user gets a banner request and a background countdown thread, whose
 * ticks reach the main thread through countdownHandler. The fields countdown and autoJump are
 * shared by that thread, the network and image callbacks and the click listeners, and any of them
 * can end the splash early.
 */
package com.peltebex.weddingvideo.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.common.permission.PermissionRationale;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LocationHelper;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.splash.config.SplashConfig;
import com.tencent.qcloud.tlslibrary.service.TLSService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.bean.BannerBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

/**
 * 欢迎页
 */
public class SplashActivity extends HaloBaseHttpAppActivity implements SplashView {
    /**
     * Set to "isSplashInit" when restoreState runs; it is static, so the value outlives this
     * activity instance.
     */
    public static String initFlag;
    private static final String TAG = "SplashActivity";
    private static final String REQUEST_START = "request_start";
    private static final String REQUEST_EVENT_BANNER = "request_event_banner";
    SplashPresenter presenter;
    /**
     * Request code that onActivityResult matches to recognise the result coming back from the
     * login screen.
     */
    private int loginRequestCode = 100;
    private final int defaultCode = 0;
    /**
     * Picks the branch in jumpToNextPage: 1 after onLoggedIn, 2 after onNotLoggedIn.
     */
    private int targetPage = 1;
    private TextView skipText;
    /**
     * Seconds left on the ad countdown. It is written both by the worker thread and by main-thread
     * callbacks, hence volatile. The initial 30 is replaced by 5 in startCountdown, and -1 means
     * the countdown is stopped.
     */
    private volatile int countdown = 30;
    /**
     * Becomes true once the ad image is ready; until then, tick messages leave the skip label
     * unchanged.
     */
    private boolean adLoaded = false;
    /**
     * While true, the end of the countdown triggers the jump. It is cleared whenever the screen
     * leaves by another route, so the worker thread does not send message 2.
     */
    private volatile boolean autoJump = true;
    private ImageView splashImage, adImage;
    /**
     * Built with the looper of the thread that creates the activity, so both messages are handled
     * there: what 1 refreshes the skip label and what 2 ends the countdown.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (adLoaded) {
                        if (countdown >= 0) {
                            // Shows whatever value countdown holds when the message is handled,
                            // for example "4 跳过".
                            skipText.setText(countdown + " 跳过");
                        }
                    }
                    break;
                case 2:
                    // Checked again here because a skip or an ad tap may have cleared autoJump
                    // after the worker thread posted this message.
                    if (autoJump) {
                        jumpToNextPage();
                    }
                    break;
                default:

                    break;
            }
        }
    };
    /**
     * Guards startCountdown so that a second onLoggedIn, such as one from onActivityResult, does
     * not start another thread or another banner request.
     */
    private boolean countdownStarted = false;

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void restoreState(Bundle state) {
        initFlag = "isSplashInit";
        setContentView(R.layout.activity_splash);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Rewrites the system insets so the top becomes 0 while left, right and bottom keep
            // their computed values, letting the layout run under the transparent status bar.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(20)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                    return defaultInsets.replaceSystemWindowInsets(
                            defaultInsets.getSystemWindowInsetLeft(),
                            0,
                            defaultInsets.getSystemWindowInsetRight(),
                            defaultInsets.getSystemWindowInsetBottom());
                }
            });
            // Asks for a fresh inset pass so the listener just installed takes effect on the decor
            // view.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    public void initContent() {
        skipText = (TextView) findViewById(R.id.tv_time);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) skipText.getLayoutParams();
        // Because the top inset is removed, the margin adds the status bar height to 20dp. For
        // example, a 72px status bar at density 3 gives 72 + 60 = 132px.
        lp.topMargin = StatusBarUtil.getStatusBarHeight((Context) this) + DisplayUtil.dp2px(this, 20.0F);
        skipText.setLayoutParams(lp);
        adImage = (ImageView) findViewById(R.id.iv_ad);
    }

    @Override
    @SuppressLint("NewApi")
    public void loadData() {
        super.loadData();
        // Both the granted and the denied callback call startLoginCheck, so the splash continues
        // whichever answer the user gives.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startLoginCheck();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        startLoginCheck();
                    }
                }).start();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and later, stores the cutout's top safe inset in the static
            // DisplayUtil.safeInsetTop and returns the insets unchanged. With no cutout or no
            // bounding rects, only a log line is written and the field keeps its earlier value.
            skipText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout displayCutout = insets.getDisplayCutout();
                        if (displayCutout == null) {
                            com.debug.log.DebugLog.e(TAG, "cutout==null, is not notch screen");
                        } else {
//安全区域距离屏幕左边的距离 SafeInsetLeft;
//安全区域距离屏幕右边的距离 SafeInsetRight;
//安全区域距离屏幕顶部的距离 SafeInsetTop;
//安全区域距离屏幕底部的距离 SafeInsetBottom;
                            List<Rect> rects = displayCutout.getBoundingRects();
                            if (rects == null || rects.size() == 0) {
                                com.debug.log.DebugLog.e(TAG, "rects==null || rects.size()==0, is not notch screen");
                            } else {
                                com.debug.log.DebugLog.e(TAG, "rect size:" + rects.size());

                                // 刘海屏全面屏手机
                                for (Rect rect : rects) {
                                    com.debug.log.DebugLog.e(TAG, "cutout.getSafeInsetTop():" + displayCutout.getSafeInsetTop()
                                            + ", cutout.getSafeInsetBottom():" + displayCutout.getSafeInsetBottom()
                                            + ", cutout.getSafeInsetLeft():" + displayCutout.getSafeInsetLeft()
                                            + ", cutout.getSafeInsetRight():" + displayCutout.getSafeInsetRight()
                                            + ", cutout.rects:" + rect);
                                }

                                DisplayUtil.safeInsetTop = displayCutout.getSafeInsetTop();
                            }
                        }
                    }
                    return insets;
                }
            });
        }

    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Each refresh sends the start-config request again; its reply arrives in onRequestSuccess
        // under REQUEST_START.
        requestStartConfig();
    }

    /**
     * 获取启动配置
     */
    private void requestStartConfig() {
        // The request carries the app's version name from getVersionName.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("start").add("version", getVersionName()).build();
        HttpClient.with(PelteBexApplication.getInstance())
                .request(2002, 4002, REQUEST_START, params, AppConfig.collegeV2BaseUrl, BaseHaloBean.class, this);
    }

    /**
     * 获取当前版本号
     */
    public String getVersionName() {
        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoggedIn() {
        // Signed-in users go through the banner and the countdown instead of leaving at once.
        targetPage = 1;
        startCountdown();
    }

    private void openHomeLoggedIn() {
        startActivity(new Intent(this, HomePageActivity.class));
    }

    @Override
    public void onNotLoggedIn() {
        // Guests skip the banner and the countdown and leave immediately.
        targetPage = 2;
        jumpToNextPage();
    }

    private void openHomeGuest() {
        startActivity(new Intent(this, HomePageActivity.class));
    }

    /**
     * Both targets open HomePageActivity. finish runs for any targetPage value, so this screen is
     * never left on the back stack.
     */
    private void jumpToNextPage() {
        if (targetPage == 1) {
            openHomeLoggedIn();
        } else if (targetPage == 2) {
            openHomeGuest();
        }
        finish();
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.isLoggedIn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult code:" + requestCode);
        // A last error number of 0 from TLSService counts as a successful login: the identifier
        // and its signature are stored in SplashConfig and the countdown starts. Otherwise the
        // splash closes only if the login screen was cancelled, and stays open for any other
        // result code.
        if (loginRequestCode == requestCode) {
            Log.d(TAG, "login error no " + TLSService.getInstance().getLastErrno());
            if (TLSService.getInstance().getLastErrno() == 0) {
                String uid = TLSService.getInstance().getLastUserIdentifier();
                SplashConfig.getInstance().setImageUrl(uid);
                SplashConfig.getInstance().setLinkUrl(TLSService.getInstance().getUserSig(uid));
                onLoggedIn();
            } else {
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
            }
        }
    }

    private void startLoginCheck() {
        // A new presenter is made on each call and kept in the field so that onDestroy can release
        // it, which stops the delayed check from calling back into this activity.
        presenter = new SplashPresenter(this);
        presenter.scheduleLoginCheck();
    }

    /**
     * 判断是否位主进程
     */
    private boolean isMainProcess() {
        // Returns true only when a running process has this pid and is named exactly after the
        // package, which is the default process name.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 倒计时定时器
     */
    private void startCountdown() {
        if (countdownStarted) {
            return;
        }
        countdownStarted = true;
        // With 5, the loop runs for the values 5, 4, 3, 2, 1 and 0, sleeping one second each time.
        // That is six passes, about six seconds, before message 2 is sent, unless the banner
        // callbacks set the value back to 5.
        countdown = 5;

        // The banner request starts alongside the thread; its callbacks may restart the count or
        // end the splash.
        requestEventBanner(true);

        skipText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // autoJump is cleared before jumping so the worker neither loops again nor sends
                // message 2; setting countdown to -1 also ends its loop.
                autoJump = false;
                jumpToNextPage();
                countdown = -1;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop is stopped from outside by clearing autoJump and setting countdown to
                // -1, which every early-exit path does.
                while (countdown >= 0 && autoJump) {
                    try {
                        // An interrupt only shortens the wait; the tick is still sent and the
                        // count still drops.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdownHandler.sendEmptyMessage(1);
                    countdown--;
                }
                if (autoJump) {
                    countdownHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /*
     * 请求启动页广告图
     * type 为类别
     * */
    private void requestEventBanner(boolean isshowload) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("type", "shan_v2_landing_page").build();
        // isshowload selects which of the two progress codes goes to the request.
        HttpClient.with(PelteBexApplication.getInstance())
                .
                        request(2001, 4002, isshowload ? 3001 : 3002, 5004, REQUEST_EVENT_BANNER, entity, AppConfig.bannerUrl, BannerBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_START:
                if (bean.iRet.equals("1")) {

                } else {
                }
                break;
            case REQUEST_EVENT_BANNER:
                // Restarts the count at 5 when the banner reply arrives, so time spent waiting on
                // the network is not taken from the ad.
                countdown = 5;
                if ("1".equals(bean.iRet)) {
                    final BannerBean banner = (BannerBean) bean;
                    // Only the first list entry is used. A null data field or an empty list sends
                    // control to the else branch, which ends the splash at once.
                    if (banner.data != null && banner.data.list.size() > 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Glide will not start a load for a destroyed activity, so the reply
                            // is dropped if the screen has already closed.
                            if (isDestroyed()) {// 页面已销毁时直接返回
                                return;
                            }
                        }
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A tap leaves only when the first entry has a non-empty type
                                // other than "blank"; otherwise the tap is ignored and the
                                // countdown goes on.
                                if (!TextUtils.isEmpty(banner.data.list.get(0).type) && !"blank".equals(banner.data.list.get(0).type)) {
                                    autoJump = false;
                                    countdown = -1;
                                    jumpToNextPage();
                                }
                            }
                        });
                        adImage.setVisibility(View.VISIBLE);
                        Glide.with(this)
                                .load(banner.data.list.get(0).src)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .placeholder(R.color.transparent)
                                .crossFade()
                                .error(R.color.transparent)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        // A failed image load ends the splash right away instead
                                        // of counting down over an empty view.
                                        autoJump = false;
                                        countdown = -1;
                                        jumpToNextPage();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // Restarts the count at 5 once the image is shown, unless
                                        // it has already reached 0 or been stopped at -1.
                                        if (countdown > 0) {
                                            countdown = 5;
                                        }
                                        skipText.setVisibility(View.VISIBLE);
                                        // From here on, tick messages update the skip label.
                                        adLoaded = true;
                                        return false;
                                    }
                                })
                                .into(adImage);
                    } else {
                        autoJump = false;
                        countdown = -1;
                        jumpToNextPage();
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    autoJump = false;
                    countdown = -1;
                    jumpToNextPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            // Only a banner failure ends the splash; a failed start-config request falls through
            // and the flow goes on.
            case REQUEST_EVENT_BANNER:
                autoJump = false;
                countdown = -1;
                jumpToNextPage();
                break;
        }
    }

    @Override
    public void onRequestLoginError(String tag, int code, String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker loop and drops any queued tick or jump message, so a late countdown
        // cannot open the home page after destruction. Releasing the presenter does the same for a
        // pending login check.
        autoJump = false;
        countdown = -1;
        countdownHandler.removeCallbacksAndMessages(null);
        LocationHelper.getInstance().destroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
