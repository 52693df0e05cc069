/*
 * Base activity that sets the order in which subclasses initialise and supplies shared helpers.
 * onCreate drops saved fragment state and may finish a duplicate splash screen. It then registers
 * a broadcast receiver, calls the hooks restoreState, initData, initContent, onReady, initViews,
 * initListeners and loadData in that order, and registers with EventBus; onDestroy undoes both
 * registrations. One MaterialDialog field is shared by the loading-dialog helpers, each of which
 * closes the current dialog before creating another. It also offers activity launches with a slide
 * transition, fade-and-pop show and hide for overlay views, and a resumed flag kept by onResume
 * and onPause.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.splash.SplashActivity;

import library.manager.ActivitiesManager;
import library.manager.ActivitiesManagerBroadcastReceiver;
import library.special.dialog.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * activity基类
 *
 */
public abstract class BaseAppActivity extends AppCompatActivity {
    /** 请求码 */
    public static final String EXTRA_REQUEST_CODE = "request_code";

    /** 广播监听管理器 */
    protected ActivitiesManagerBroadcastReceiver receiver;

    /** 弹框 */
    public MaterialDialog dialog;
    /** 开启EventBus */
    protected boolean useEventBus = false;
    /** 是否在前端 */
    protected boolean resumed = true;

    /**
     * 启动某个Activity
     *
     * @param cls
     */

    public void openActivity(Class<?> cls) {
        Intent it = new Intent(this, cls);
        startActivity(it);
        // 默认打开关闭Activity的动画
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 启动某个Activity for result
     *
     * @param cls
     * @param requestCode
     */

    public void openActivityForResult(Class<?> cls, int requestCode) {
        Intent it = new Intent(this, cls);
        // The request code also goes into the extras under EXTRA_REQUEST_CODE, so the started
        // activity can read which code opened it.
        it.putExtra(EXTRA_REQUEST_CODE, requestCode);
        startActivityForResult(it, requestCode);
        // 默认打开关闭Activity的动画
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 移除保存的Fragment状态
     *
     * @param savedInstanceState
     */
    protected void clearFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The support library saves fragments under this key. Removing it before
            // super.onCreate makes the FragmentManager start with no restored fragments, so
            // subclasses create their own.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    /**
     * 当前页面为闪屏页且由已有任务带到前台时，关闭自己
     *
     * @return
     */
    protected boolean finishIfSplashDuplicate() {
        // True only when this instance is a SplashActivity and the system brought an existing task
        // forward.
        if ((getActivity() instanceof SplashActivity) && (getIntent().getFlags() &
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //清除Fragment状态
        clearFragmentState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // This returns before the receiver is registered, which is why onDestroy checks receiver
        // for null.
        if(finishIfSplashDuplicate())return;

        restoreState(savedInstanceState);

        // Listens for the broadcast whose action is the ActivitiesManager class name.
        receiver = new ActivitiesManagerBroadcastReceiver(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivitiesManager.class.getName());
        registerReceiver(receiver, filter);

        initData();

        // 如果 intent 携带bundle
        initContent();

        // onReady runs before initViews here, while BaseFragment calls it after initViews.
        onReady();

        // 初始化view
        initViews();
        // 设置监听
        initListeners();
        // 加载数据
        loadData();

        //是否使用EventBus
        registerEventBus();

        // A null SplashActivity.initFlag starts the package's launch intent with
        // FLAG_ACTIVITY_CLEAR_TOP. This activity itself is not finished here.
        if (SplashActivity.initFlag == null) {
            restartApp();
        }
    }

    //app是否被杀后台
    public void restartApp() {
        Intent intent = PelteBexApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(PelteBexApplication.getInstance().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Receives the raw bundle, which is null on a fresh start, after clearFragmentState has
     * removed the fragment entry.
     */
    public abstract void restoreState(Bundle savedInstanceState);

    /**
     * 加载数据，包括intent和savedInstanceState数据
     */
    protected abstract void initData();

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 事件监听点击等事件
     */
    protected abstract void initListeners();

    /**
     * 这里的初始化数据都是带有intent的数据
     */
    public abstract void initContent();

    public void onReady() {

    }

    /**
     * 加载数据这里是简单数据，或者是第一次加载的数据
     */
    public abstract void loadData();

    private void registerEventBus() {
        // The flag must already be set when onCreate reaches this call, for example in a field
        // initializer or in an earlier hook such as initData.
        if (useEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        // Checks the same flag, so the flag must still be true in onDestroy for the unregister to
        // run.
        if (useEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialogSafely();

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        unregisterEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed starts as true, so it already reads true between onCreate and the first
        // onResume.
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * 显示弹框提示内容
     *
     * @param msg
     */
    protected void showProgressDialog(String msg) {
        if (isFinishing()) return;
        // Each call dismisses any dialog already showing before creating a new one, so closeDialog
        // reaches the latest one.
        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(this, msg);
        if (dialog != null && ! dialog.isShowing())
            dialog.show();
    }
    /**
     * 显示可取消弹框提示内容
     *
     * @param msg
     */
    protected void showCancelableProgressDialog(String msg, boolean isCancelable) {
        if (isFinishing()) return;
        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(this, msg, isCancelable);
        if (dialog != null && ! dialog.isShowing())
            dialog.show();
    }
    /**
     * 在弹框打开的情况下，更新弹框的文字
     *
     * @param msg
     */
    protected void updateDialogMessage(String msg) {
        if (isFinishing()) return;
        if (dialog != null && dialog.isShowing()) {
            // Only a dialog that is showing gets the new text; otherwise the message is dropped.
            dialog.setContent((CharSequence) msg);
        }
    }


    /**
     * 显示弹框提示“请稍候”
     */
    protected void showWaitingDialog() {
        if (isFinishing()) return;
        dismissDialogSafely();
        dialog = LoadingDialogUtil.create(this, getResources().getString(R.string.common_please_wait));
        if (dialog != null && ! dialog.isShowing())
            dialog.show();
    }

    /**
     * 关闭弹框
     */
    protected void closeDialog() {
        dismissDialogSafely();
    }

    /**
     * 安全关闭dialog
     */
    private void dismissDialogSafely() {
        try {
            // A dialog that exists but is not showing keeps its reference. Exceptions during
            // dismiss are logged, not rethrown.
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

    /**
     * 带动画的展示(弹出动画)
     *
     * @param bg
     * @param content
     */
    public void showWithAnimation(View bg, View content) {
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        // Gives the overlay a semi-transparent black background before it fades in.
        bg.setBackgroundColor(0xb0000000);
        bg.startAnimation(animationIn);
        bg.setVisibility(View.VISIBLE);
        Animation animationPopIn = AnimationUtils.loadAnimation(this, R.anim.activity_pop_in);
        content.startAnimation(animationPopIn);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * 带动画的隐藏(弹出动画)
     *
     * @param bg
     * @param content
     */
    public void hideWithAnimation(View bg, View content) {
        // Mirrors showWithAnimation, using the fade-out and pop-out animations.
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        bg.setBackgroundColor(0xb0000000);
        bg.startAnimation(animationOut);
        bg.setVisibility(View.GONE);
        Animation anim_pop_out = AnimationUtils.loadAnimation(this, R.anim.activity_pop_out);
        content.startAnimation(anim_pop_out);
        content.setVisibility(View.GONE);

    }

    public void setUseEventBus(boolean flag) {
        useEventBus = flag;
    }

    public boolean isPageResumed() {
        return resumed;
    }

    /**
     * Lets finishIfSplashDuplicate test the concrete class of this instance.
     */
    public Activity getActivity(){
        return this;
    }

}
