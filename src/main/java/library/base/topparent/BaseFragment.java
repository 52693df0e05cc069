/*
 * Base fragment that inflates its layout from getLayoutId and runs subclass setup once the host
 * activity is created: initData, initViews, onReady, initListeners, then EventBus registration.
 * The host is cached in activity during onAttach. Like BaseAppActivity, it keeps one
 * MaterialDialog for loading dialogs and replaces it on each show. Each dialog call is guarded by
 * isAdded and the host's finishing state, and failures are logged rather than thrown. onDestroy
 * releases the ImmersionBar, closes the dialog and unregisters from EventBus, and resumed follows
 * onResume and onPause.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.weddingvideo.R;

import library.special.dialog.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * fragment基类
 *
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /** 请求码 */
    public static final String EXTRA_REQUEST_CODE = "request_code";
    /** 弹框 */
    private MaterialDialog dialog;
    /** 开启EventBus */
    protected boolean useEventBus = false;
    /** 是否在前端 */
    protected boolean resumed = true;

    /**
     * Set in onAttach by casting the context, so the host must be an Activity.
     */
    protected Activity activity;

    /**
     * Set only by initImmersionBar; onDestroy destroys the bar only when this is non-null.
     */
    protected ImmersionBar immersionBar;

    /**
     * Inflated against the container without attaching it; the fragment framework adds it.
     */
    protected View contentView;

    /** 启动某个Activity */
    public void openActivity(Class<?> cls) {
        Intent it = new Intent(getActivity(), cls);
        startActivity(it);
        // 默认打开关闭Activity的动画
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /** 启动某个Activity for result */
    public void openActivityForResult(Class<?> cls, int requestCode) {
        Intent it = new Intent(getActivity(), cls);
        it.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(it, requestCode);
        // 默认打开关闭Activity的动画
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 是否需要进行懒加载(   需要时返回true)
     *
     * @return
     */
    protected boolean isLazyLoadEnabled() {
        // Returns false by default; subclasses override it to return true.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取view的资源Id
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Running in onActivityCreated gives the hooks both the inflated view and the host
        // activity.
        initData();
        // 初始化view
        initViews();
        // ui等重要数据结束后回调
        onReady();
        // 设置监听
        initListeners();
        //是否使用EventBus
        registerEventBus();
    }

    /**
     * 初始化view
     */
    public abstract void initViews();

    /**
     * 初始化view之后回调
     */
    protected void onReady() {

    }

    /**
     * 事件监听点击等事件
     */
    public abstract void initListeners();


    /**
     * 加载数据
     */
    protected abstract void initData();

    private void initImmersionBar() {
        // Returns early when not attached, since ImmersionBar.with needs the host activity.
        if (activity == null || (!isAdded())) return;

        //设置共同沉浸式样式
        immersionBar = ImmersionBar.with(getActivity());
        immersionBar.statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            ImmersionBar.destroy(this);
        //关闭等待框
        dismissDialogSafely();
        //是否使用EventBus
        unregisterEventBus();
    }

    /**
     * 显示Dialog
     */
    protected void showProgressDialog(String msg) {
        // Both guards keep a dialog from being created for a detached fragment or a finishing
        // host.
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(getActivity(), msg);
        try {
            // If show() throws, the exception is only logged, and dialog still refers to the new
            // instance.
            if (dialog != null && ! dialog.isShowing()) dialog.show();
        } catch (Exception e) {
            com.debug.log.DebugLog.e("dialog", "dialog show error", e);
        }
    }

    /**
     * 显示“请稍候”弹窗
     */
    protected void showWaitingDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(getActivity(), getResources().getString(R.string.common_please_wait));
        try {
            if (dialog != null && ! dialog.isShowing()) dialog.show();
        } catch (Exception e) {
            com.debug.log.DebugLog.e("dialog", "dialog show error", e);
        }
    }



    protected void showCancelableProgressDialog(String msg, boolean isCancelable) {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(getActivity(), msg, isCancelable);
        try {
            if (dialog != null && ! dialog.isShowing()) dialog.show();
        } catch (Exception e) {
            com.debug.log.DebugLog.e("dialog", "dialog show error", e);
        }
    }

    /**
     * Does nothing once the fragment is detached or the host is finishing.
     */
    protected void closeDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        dismissDialogSafely();
    }

    /**
     * 安全关闭dialog
     */
    private void dismissDialogSafely() {
        try {
            // Only a showing dialog is dismissed, cancelled and released; any exception is logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
                dialog = null;
            }
        } catch (Exception e) {
            com.debug.log.DebugLog.e("dialog", "dialog dismiss error", e);
        }
    }

    private void registerEventBus() {
        // useEventBus must be set before onActivityCreated for registration to happen.
        if (useEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // Checks the same flag as registration, so the flag must still be true in onDestroy.
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setUseEventBus(boolean flag) {
        useEventBus = flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed starts as true, so it reads true before the first onResume.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public boolean isPageResumed() {
        return resumed;
    }
}
