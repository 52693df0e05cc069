package cn.peltebex.library.base.progress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.MyHttpRequestFinishInterface;

/**
 * Fragment base of the first version's tabs. Loading is lazy: a subclass sets isPrepared once its
 * view exists, and lazyLoad runs whenever the tab becomes visible (isVisible); mHasLoadedOnce lets
 * the subclass tell the first load from later ones. Replies of MyHttpRequestManager come back to
 * the callbacks below.
 */
public abstract class BaseFragementProgress extends Fragment implements View.OnClickListener,
        MyHttpRequestFinishInterface {

    /** True once the subclass has built its view. */
    protected boolean isPrepared;

    /** True while the tab is shown to the user. */
    protected boolean isVisible;

    /** True once the first data has been loaded. */
    protected boolean mHasLoadedOnce;

    private ProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Loads the data once the view exists and the tab shows.
     */
    protected abstract void lazyLoad();

    /**
     * Finds and sets up the views of the inflated layout.
     */
    public abstract void initView(View layout);

    /**
     * Loads the data into the views.
     */
    public abstract void initData();

    /**
     * Frees what the fragment holds; called from onDestroy.
     */
    public abstract void release();

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts cls.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Shows a progress dialog with the message until closeDialog.
     */
    protected void showProgressDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the progress dialog.
     */
    protected void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean bean) {
    }

    @Override
    public void onRequestFailed(String methodName, int statusCode, String msg, BaseHaloBean bean) {
        closeDialog();
    }

    @Override
    public void onRequestForLogin() {
        closeDialog();
    }

    @Override
    public void onDestroy() {
        closeDialog();
        release();
        super.onDestroy();
    }
}
