/*
 * Base fragment that turns HTTP outcomes into toasts, loading dialogs and the views of a
 * StateLayout, and sends every reload through loadData. initData finds the StateLayout and wires
 * its refresh and login callbacks. A failed request shows a toast, then the no-network view. A
 * login error with code -1003 clears the session and opens login. requestReloadOnResume defers one
 * refreshData to the next onResume, while onDestroyView and onDestroy cancel requests, the timer
 * and subclass resources.
 */
package com.peltebex.weddingvideo.baserooter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;

import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.debug.log.DebugLog;

import library.base.bean.BaseHaloBean;
import library.base.topparent.BaseHttpFragment;
import library.http.HttpClient;

/**
 * 封装状态
 */

public abstract class BaseStateFragment extends BaseHttpFragment {
    /**
     * Each show call dismisses the previous dialog before replacing this reference with a new one.
     */
    public TransparentDialog loadingDialog;// 自定义的dialog
    /**
     * dismissTransparentDialog sets this back to null after dismissing, but only while the
     * fragment is attached.
     */
    public TransparentDialog transparentDialog;// 自定义的dialog
    /**
     * Nothing here creates the timer; onDestroy cancels it when it is set.
     */
    public CountDownTimer countDownTimer;
    public StateLayout stateLayout;
    private boolean initialized = false;
    /**
     * Set by requestReloadOnResume and consumed by the next onResume.
     */
    private boolean reloadOnResume = false;
    /**
     * Set by showEmptyState and cleared by hideState.
     */
    private boolean emptyShown = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // loadData acts as the reload entry point here: retry, refreshData and the state
        // layout's refresh callback all call it, so the first load starts once the activity is
        // created.
        super.onActivityCreated(savedInstanceState);
        loadData();
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void openActivity(Class<?> cls) {
        super.openActivity(cls);
        // getActivity() is used without a null check, so call this only while attached; the slide
        // animation replaces the default transition of the activity just started.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 加载数据，由子类实现
     */
    public void loadData() {
    }

    public void retry() {
        // Only re-runs loadData, so in RefreshListFragment a retry also resets paging and clears
        // the list.
        loadData();
    }


    @Override
    public void initData() {
        // getView() must already exist, so this runs after the view is created; if the lookup
        // yields null, every show* method below does nothing.
        stateLayout = (StateLayout) ViewUtils.findView(getView(), R.id.mStateLayout);
        setStateListeners();
    }

    @Override
    public void initListeners() {

    }




    /**
     * 非 Loading 状态下，点击重新加载进行重试
     */
    private void setStateListeners() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            // onRefresh reloads through loadData, and onLogin opens login with five empty strings,
            // as handleLoginExpired does.
            stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }

                @Override
                public void onLogin() {
                    LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", "");
                }
            });
        }
    }


    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Every failed request ends in the no-network view, whatever the code, after the toast from
        // showError.
        showError(code, msg);
        showNoNetwork();
    }



    public void showError(int code, String msg) {

        // All dialogs are closed before the toast, so none stays over the error; codes other than
        // -1001 and -1002 show the server message, turned into a String by the concatenation.
        closeDialog();
        dismissLoadingDialog();
        dismissTransparentDialog();
        // -1001：无网络，-1002：加载超时
        if (code == -1001) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (code == -1002) {
            ToastUtil.show(getActivity(), PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtil.show(getActivity(), msg + "");
        }
    }

    @Override
    public void onRequestLoginError(String tag, int code, String msg) {
        // -1003：登录失效
        if (code == -1003) {
            // After the toast, the session is cleared and login is opened; handleLoginExpired is
            // protected, so subclasses can change this.
            handleLoginExpired(tag, code, msg);
        } else {
            // Any other login-error code is only logged; the screen stays as it is.
            DebugLog.e("http", "loginErrorCode:" + code + "|" + msg);
        }
    }

    /**
     * Order matters: the toast runs first, while dialogs are closed, then the session is cleared
     * before the login screen opens.
     */
    protected void handleLoginExpired(String tag, int code, String msg) {
        showError(code, msg);
        LogoutHelper.clearUserSession(getActivity());
        LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", "");
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests started by this fragment once its view is gone, before later callbacks
        // would reach the state views.
        HttpClient.with(getActivity()).cancelRequests(this);
    }

    private void cancelCountDownTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer stops before the releaseResources hook runs.
        cancelCountDownTimer();
        releaseResources();
    }

    /**
     * 关闭页面时候释放资源
     */
    public void releaseResources() {

    }

    /**
     * 展示未登录
     */
    public void showNotLogin() {
        if (stateLayout != null) {
            stateLayout.showNotLoginState(R.string.not_login, R.drawable.invitation_blank_icon, R.string.not_login_tip);
        }
    }

    public void showEmptyState() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
            // The flag changes only when stateLayout exists; with no layout, isEmptyShown stays
            // false.
            emptyShown = true;
        }
    }

    public void hideState() {
        if (stateLayout != null) {
            stateLayout.showContentView();
            emptyShown = false;
        }
    }

    public void showLoading() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showStateMessage(int title, String message) {
        if (stateLayout != null) {
            // StateLayout takes the message first and the title second, the reverse of this
            // method's parameters.
            stateLayout.showErrorView(message, title);
        }
    }

    public void showNoNetwork() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView(R.string.no_network_tip, R.drawable.img_not_network);
        }
    }


    /**
     * 显示加载提示框
     */
    public void showLoadingDialog() {
        // 防止 Fragment 没有 Attach 到 Activity 时，showLoadingDialog 出现 NullPointerException。
        if (!isAdded()) {
            return;
        }
        // Skips showing while the activity finishes; the old dialog is dismissed first, so at most
        // one loading dialog is tracked.
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = new TransparentDialog(getActivity(), R.layout.layout_loading_dialog);
            loadingDialog.show(
                    true,
                    R.style.CustomDialog,
                    false,
                    false,
                    false);

        }
    }

    /**
     * Same as showLoadingDialog, but the fourth show flag comes from cancelable.
     */
    public void showCancelableLoadingDialog(boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissLoadingDialog();
            loadingDialog = new TransparentDialog(getActivity(), R.layout.layout_loading_dialog);
            loadingDialog.show(
                    true,
                    R.style.CustomDialog,
                    false,
                    cancelable,
                    false);
        }
    }

    /**
     * 隐藏加载提示框
     */
    public void dismissLoadingDialog() {
        // The reference is kept after dismissing, so a second call dismisses the same dialog
        // again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示透明的加载提示框 TransparentDialog
     */
    public void showTransparentDialog() {
        if (!isAdded()) {
            return;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissTransparentDialog();
            transparentDialog = new TransparentDialog(getActivity(), R.layout.layout_transparent_dialog);
            transparentDialog.show(true, true, false, 0, false, Gravity.CENTER, false);
        }
    }

    public void dismissTransparentDialog() {
        // When detached it returns early and the reference stays set.
        if (!isAdded()) {
            return;
        }
        if (transparentDialog != null) {
            transparentDialog.dismiss();
            transparentDialog = null;
        }
    }


    /**
     * Reflects only showEmptyState and hideState; other show* methods leave the flag unchanged.
     */
    public boolean isEmptyShown() {
        return emptyShown;
    }

    public void refreshData() {
        loadData();
    }

    public void requestReloadOnResume() {
        reloadOnResume = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before refreshData, so one request gives exactly one reload.
            reloadOnResume = false;
            refreshData();
        }
    }

}
