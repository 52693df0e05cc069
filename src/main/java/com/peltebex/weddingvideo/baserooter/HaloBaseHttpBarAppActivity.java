/*
 * Base activity for screens with a title bar, an optional status bar helper and a StateLayout that
 * switches between loading, content, empty, error, no-network and not-logged-in views. initContent
 * finds the title bar and state views through the window's decor view, and initViews styles the
 * status bar. Request callbacks drive the state view: success shows content, failure closes
 * dialogs and shows a toast and the no-network view, and a login error clears stored user data and
 * opens LoginActivity. onRefresh is the shared reload hook, called from onCreate, from the state
 * view's retry action and from a result with request code 8230.
 */
package com.peltebex.weddingvideo.baserooter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.app.util.barutil.StatusBarHelper;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.login.LoginActivity;
import com.peltebex.weddingvideo.manager.PreferenceUtil;
import com.debug.log.DebugLog;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppActivity;

/**
 * 包含标题栏，支持状态栏的baseActivity
 */
public class HaloBaseHttpBarAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    /**
     * Null when the layout has no mStateLayout view; initStateLayout and every show method check
     * for that.
     */
    public StateLayout stateLayout;

    public FrameLayout titleFrame;
    public View decorView;
    public ImageView backButton;
    public TextView leftTitle;
    public TextView centerTitle;
    public TextView rightTitle;
    public ImageView rightImage;
    /**
     * Read only by onRefresh; false stops the base onRefresh from switching to the content view.
     */
    public boolean autoShowLoading = true;
    /**
     * Never started in this class; onRequestFailed and onDestroy cancel it only when a subclass
     * has set it.
     */
    public CountDownTimer timer;
    public TransparentDialog loadingDialog;

    // 透明的Dialog
    public TransparentDialog transparentDialog;
    private InputMethodManager inputMethodManager;
    public StatusBarHelper statusBarHelper;

    // 默认使用状态栏
    protected boolean useStatusBar() {
        // Subclasses return false to skip both creating and styling the status bar helper in
        // initContent and initViews.
        return true;
    }

    /**
     * 创建状态栏帮助
     */
    protected void createStatusBarHelper() {
        statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling onRefresh here starts each screen's first load; the base version only shows the
        // content view.
        onRefresh();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initContent() {
        // The helper may be created here or later in initViews, so the order of the two init
        // calls does not matter.
        if (useStatusBar()) {
            createStatusBarHelper();
        }
        // Every lookup goes through the decor view; backButton, titleFrame and stateLayout may be
        // absent and are null-checked where they are used.
        decorView = getWindow().getDecorView();
        titleFrame = (FrameLayout) ViewUtils.findView(decorView, R.id.frameTitle);
        stateLayout = (StateLayout) ViewUtils.findView(decorView, R.id.mStateLayout);
        initStateLayout();
        backButton = (ImageView) ViewUtils.findView(decorView, R.id.topBarBack);
        if (backButton != null) {
            // finish here also hides the keyboard and plays this class's exit animation.
            backButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    finish();
                }
            });
        }
        leftTitle = (TextView) ViewUtils.findView(decorView, R.id.topBarLeftTitle);
        centerTitle = (TextView) ViewUtils.findView(decorView, R.id.topBarCenterTitle);
        rightTitle = (TextView) ViewUtils.findView(decorView, R.id.topBarRightTitle);
        rightImage = (ImageView) ViewUtils.findView(decorView, R.id.topBarRightImage);
    }

    @Override
    public void initViews() {
        if (useStatusBar()) {
            // initContent may not have run yet, or useStatusBar may have changed.
            if (statusBarHelper == null) {
                createStatusBarHelper();
            }
            if (titleFrame != null) {
                // The title frame is handled only when the layout has one; the helper is
                // configured in either case.
                StatusBarHelper.setTitleBar(this, titleFrame);
            }
            // init runs again after the chained options so they take effect, on top of the first
            // init in createStatusBarHelper.
            statusBarHelper.darkStatusBarText(true).fitSystemWindows(true).enableKeyboard(false).init();
        }
    }

    public void initStateLayout() {
        if(stateLayout!=null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(
                    new StateLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // The state view's retry action goes to this activity's onRefresh, so
                            // subclass overrides decide what is reloaded.
                            HaloBaseHttpBarAppActivity.this.onRefresh();
                        }

                        @Override
                        public void onLogin() {
                            // Login is started for a result; onActivityResult refreshes when the
                            // request code is 8230.
                            LoginActivity.startForDefaultResult(HaloBaseHttpBarAppActivity.this);
                        }
                    }

            );
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onRefresh() {
        if (autoShowLoading) {
            showContent();
        }
    }

    @Override
    public void onRequestSuccess(String method, int statusCode, String message, BaseHaloBean baseBean) {
        showContent();
    }

    @Override
    public void onRequestFailed(String method, final int errorCode, final String message, BaseHaloBean baseBean) {
        // Dialogs are closed and the toast is shown first, then the state view shows no network
        // whatever the error code, then the timer stops.
        showErrorToast(errorCode, message);
        showNoNetwork();
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void showErrorToast(int errorCode, String errorString) {
        closeDialog();
        dismissLoadingDialog();
        dismissTransparentDialog();
        // -1001 and -1002 get fixed localized messages; any other code shows the given text, and a
        // null message appears as "null" because of the string concatenation.
        if (errorCode == -1001) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + errorString);
        }
    }

    public void showNoNetwork() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView(R.string.no_network_tip, R.drawable.img_no_wifi);
        }
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showNotLogin() {
        if (stateLayout != null) {
            stateLayout.showNotLoginState(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showError(int httpCode, String errorMsg) {
        if (stateLayout != null) {
            stateLayout.showErrorView(errorMsg, httpCode);
        }
    }

    @Override
    public void onRequestLoginError(final String method, final int loginErrorCode, final String info) {
        closeDialog();
        // Only -1003 goes through the overridable handleLoginFailure, which also toasts info when
        // it is present; other codes clear user data and open login with no toast, only a log
        // line.
        if (loginErrorCode == -1003) {
            handleLoginFailure(method, loginErrorCode, info);
        } else {
            PreferenceUtil.clearUserData(getApplicationContext());
            openActivity(LoginActivity.class);
            DebugLog.e("http", "loginErrorCode:" + loginErrorCode + "|" + info);
        }

    }

    protected void handleLoginFailure(final String method, final int loginErrorCode, final String info) {
        if (!TextUtils.isEmpty(info)) {
            DebugLog.e("http", "method:" + method + "\nloginErrorCode:" + loginErrorCode + "\ninfo:" + info);
            ToastUtil.show(this, info);
        }
        PreferenceUtil.clearUserData(getApplicationContext());
        openActivity(LoginActivity.class);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 8230 refresh the screen; all others are left to the
        // parent.
        if (requestCode == 8230) {
            onRefresh();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition follows finish so that it replaces the default exit animation;
        // hideKeyboard runs in between while the focused view is still there.
        hideKeyboard();
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and dialog are stopped with the activity, and the status bar helper is
        // destroyed if one was created.
        cancelTimer();
        closeDialog();
        inputMethodManager = null;
        if (statusBarHelper != null) {
            statusBarHelper.destroy();
        }
    }

    public void showLoadingDialog() {
        // Each call builds a new dialog and overwrites loadingDialog, so the field only reaches
        // the latest one; nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            loadingDialog = new TransparentDialog(this, R.layout.layout_transparent_dialog);
            loadingDialog.show(true, R.style.CustomDialog, false, false, false);
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing while finishing or before any loading dialog has been shown.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showTransparentDialog() {
        if (!isFinishing()) {
            transparentDialog = new TransparentDialog(this, R.layout.layout_transparent_dialog);
            transparentDialog.show(true, true, false, 0, false, Gravity.CENTER, false);
        }
    }

    public void dismissTransparentDialog() {
        if (!isFinishing() && transparentDialog != null) {
            transparentDialog.dismiss();
        }
    }

    /**
     * 隐藏当前输入框上的键盘
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        // The manager is fetched on first use and kept until onDestroy clears it.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
