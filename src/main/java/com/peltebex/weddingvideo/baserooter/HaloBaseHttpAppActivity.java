/*
 * Base activity for screens that load over HTTP. It sets up status bar tinting, the shared top bar
 * views, a state layout and dialogs, and turns request callbacks into toasts and view-state
 * changes. onCreate calls refreshData, which is empty here and meant for subclasses, and records
 * the saved app state. onResume compares that state with the current one and calls reload once
 * when it has changed or after requestRefresh. A failed request closes the dialogs, shows a toast
 * and ends on the content view. A login error with code -1003 clears the session and starts login.
 */
package com.peltebex.weddingvideo.baserooter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.manager.UserSession;
import com.debug.log.DebugLog;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpAppActivity;
import library.http.listener.HttpRequestListener;
import library.manager.AppStateManager;

public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    public TextView leftTitle, centerTitle, rightTitle;
    public ImageView rightImage;
    public ImageView backButton;
    public View decorView;
    public StateLayout stateLayout;
    private InputMethodManager inputMethodManager;
    public TransparentDialog loadingDialog, transparentDialog;

    //以下是状态栏着色模块
    public ImmersionBar immersionBar;
    public View statusBarView;
    /**
     * App state seen at the last check. A value of -1 means none was recorded, and onResume then
     * takes the current state without treating it as a change.
     */
    private int cachedState;
    /**
     * Set by requestRefresh or onStateChanged, and used up by the next onResume.
     */
    private boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshData();
        // The saved state is read after the first refreshData, so the first onResume compares
        // against it.
        initCachedState();
    }

    /**
     * Walks from the decor view to its first child, then to the android.R.id.content frame, and
     * returns that frame's first child. The casts need every level to be a ViewGroup.
     */
    private ViewGroup findContentGroup() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        ViewGroup contentGroup = (ViewGroup) ((ViewGroup) decorView.getChildAt(0))
                .findViewById(android.R.id.content);
        ViewGroup topContainer = (ViewGroup) contentGroup.getChildAt(0);
        return topContainer;
    }

    public void setStatusBarViewColor(int colorRes) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    @Override
    public void initData() {
        if (isStatusBarEnabled()) {
            initImmersionBar();
            if (isImmersionEnabled()) {
                // A zero-height view is inserted at index 0, above the screen content, and handed
                // to ImmersionBar so it can be sized to the status bar. It stays white until
                // setStatusBarViewColor changes it.
                ViewGroup fr_container = findContentGroup();
                if (fr_container != null) {
                    statusBarView = new View(this);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    statusBarView.setLayoutParams(layoutParams);
                    setStatusBarViewColor(R.color.white);
                    fr_container.addView(statusBarView, 0);
                    if (statusBarView != null) {
                        ImmersionBar.setStatusBarView(this, statusBarView);
                    }
                }
            }
        }
        decorView = getWindow().getDecorView();
        // Any of these lookups gives null when the layout lacks that id. setCenterTitle,
        // setRightTitle and setRightTitleClickListener use their views without a check, so those
        // ids must be present.
        stateLayout = (StateLayout) ViewUtils.findView(decorView, R.id.mStateLayout);
        setupStateRefresh();
        backButton = (ImageView) ViewUtils.findView(decorView, R.id.topBarBack);
        if (backButton != null) {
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
    protected void initViews() {
        // immersionBar is set only when isStatusBarEnabled returns true. Otherwise no status bar
        // styling happens here.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).fitsSystemWindows(false).init();
        }
    }


    @Override
    protected void initListeners() {
        if (immersionBar != null) {
            // Navigation bar tinting is turned off only on devices that report a navigation bar.
            if (ImmersionBar.hasNavigationBar(HaloBaseHttpAppActivity.this)) {
                immersionBar.navigationBarEnable(false).init();
            }
        }
    }

    private void initCachedState() {
        cachedState = AppStateManager.getSavedState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Example: with a saved state of -1, the first resume only records the current state. With
        // a saved state of 1 and a current state of 2, cachedState becomes 2 and onStateChanged
        // sets pendingRefresh, which the check below handles in this same resume.
        if (cachedState == -1)
            cachedState = AppStateManager.getCurrentState();
        else if (cachedState != AppStateManager.getCurrentState()) {
            cachedState = AppStateManager.getCurrentState();
            onStateChanged();
        }

        if (pendingRefresh) {
            // The flag is cleared before reload, so a reload that calls requestRefresh again
            // schedules one more refresh for the next resume rather than repeating now.
            pendingRefresh = false;
            reload();
        }
    }

    public void reload() {
        refreshData();
    }

    public void requestRefresh() {
        pendingRefresh = true;
    }

    /**
     * The base version does not reload at once. It defers the refresh to the next onResume.
     */
    public void onStateChanged() {
        pendingRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isImmersionEnabled() {
        return true;
    }

    public Context asContext() {
        return this;
    }

    public HttpRequestListener asHttpListener() {
        return this;
    }

    @Override
    public void initContent() {

    }

    public void refreshData() {

    }

    @Override
    public void loadData() {

    }

    private void setupStateRefresh() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

                @Override
                public void onLogin() {
                    LoginGuard.getInstance().startLogin(HaloBaseHttpAppActivity.this, "", "", "", "", "");
                }
            });
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // A bean with data_from equal to 5006 shows the no-network toast even though the request
        // succeeded.
        if (bean != null && 5006 == bean.data_from) {
            ToastUtil.show(this, "暂无网络，检查网络!");
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // The state layout switches to loading and then straight to content, so after any failure
        // the screen ends on the content view and not on an error view.
        showLoading();
        handleError(code, msg);
        showContent();
    }

    /**
     * Both dialogs close first. -1001 and -1002 use string resources; any other code toasts
     * msg, and a null one shows as the text null.
     */
    public void handleError(int code, String msg) {
        closeDialog();
        dismissTransparentDialog();
        if (code == -1001) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (code == -1002) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(this, "" + msg);
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    @Override
    public void onRequestLoginError(String tag, int code, String msg) {
        // Only -1003 goes through the login-error path. Other codes are logged under the http tag
        // and not handled further.
        if (code == -1003) {
            onLoginError(tag, code, msg);
        } else {
            DebugLog.e("http", "loginErrorCode:" + code + "|" + msg);
        }
    }

    /**
     * The toast and the dialog cleanup come first. After that the session is cleared and login is
     * started.
     */
    protected void onLoginError(String tag, int code, String msg) {
        handleError(code, msg);
        LogoutHelper.clearUserSession(this);
        LoginGuard.getInstance().startLogin(this, "", "", "", "", "");
    }

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The Class object goes in as a Serializable extra under tag_class, so the receiver can
        // read which activity class opened it.
        intent.putExtra("tag_class", getClass());
        startActivity(intent);
    }


    /**
     * A null or empty title is ignored and the current text stays.
     */
    public void setCenterTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            centerTitle.setText(title);
        }
    }

    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rightTitle.setText(title);
        }
    }

    public void setRightTitleClickListener(View.OnClickListener onRightTitleClickListener) {
        rightTitle.setOnClickListener(onRightTitleClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 4096 together with resultCode 8192 triggers refreshData.
        if (requestCode == 4096 && resultCode == 8192) {
            refreshData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds and applies a new ImmersionBar after a configuration change. This one is separate
        // from the immersionBar field.
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three dialogs are dismissed so none of them outlives the activity.
        closeDialog();
        dismissLoadingDialog();
        dismissTransparentDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including a tap on the top-bar back button, hides the keyboard and plays
        // the slide-out transition.
        hideKeyboard();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    /**
     * Each call dismisses the dialog shown before and creates a new one.
     */
    public void showLoadingDialog() {
        // Nothing is shown once the activity is finishing.
        if (!isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = new TransparentDialog(this, R.layout.layout_loading_dialog);
            loadingDialog.show(false, 0, true, false, false);
        }

    }

    /**
     * Unlike dismissTransparentDialog, this keeps the field set after dismissing, so a later call
     * dismisses the same instance again.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showTransparentDialog() {
        if (!isFinishing()) {
            dismissTransparentDialog();
            transparentDialog = new TransparentDialog(this, R.layout.layout_transparent_dialog);
            transparentDialog.show(true,true,false,0,false,Gravity.CENTER,false);
        }
    }

    public void showTransparentDialogCancelable(boolean isCancelable) {
        if (!isFinishing()) {
            dismissTransparentDialog();
            transparentDialog = new TransparentDialog(this, R.layout.layout_transparent_dialog);
            transparentDialog.show(true,true,false,0,isCancelable,Gravity.CENTER,false);
        }
    }

    /**
     * Setting the field to null makes repeated calls do nothing, so handleError and onDestroy can
     * call this without checking.
     */
    public void dismissTransparentDialog() {
        if (transparentDialog != null) {
            transparentDialog.dismiss();
            transparentDialog = null;
        }
    }

    public void showContentOnly() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showEmpty() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
        }
    }

    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showNotLoginState(R.string.not_login,
                    R.drawable.invitation_blank_icon,
                    R.string.not_login_tip);
        }
    }

    public void showErrorState(int id, String errorMsg) {
        if (stateLayout != null) {
            stateLayout.showErrorView(errorMsg, id);
        }
    }

    /**
     * The manager is looked up once and cached. Without a focused view there is no window token,
     * so nothing is hidden.
     */
    public void hideKeyboard() {
        View currentFocusView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
        }
        if (currentFocusView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A logged-in user goes straight to clazz. Anyone else is sent to login for a result, and this
     * method does not open clazz afterwards.
     */
    public void checkLoginThenStart(Class<?> clazz) {
        if (UserSession.isLoggedIn()) {
            openActivity(clazz);
        } else {
            LoginActivity.startForResult(this);
        }
    }

    /**
     * The cursor is placed after the last character, so "hello" puts the selection at 5. A null or
     * empty message clears the field.
     */
    public void setEditText(EditText editText, String message) {
        if (!TextUtils.isEmpty(message)) {
            editText.setText(message);
            Selection.setSelection(editText.getText(), message.length());
        } else {
            editText.setText("");
        }
    }

}
