package cn.peltebex.library.base.progress;

import cn.peltebex.library.base.BaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.MyHttpRequestFinishInterface;

/**
 * Activity base of the first version's screens that talk to the server through
 * MyHttpRequestManager; replies come back to the callbacks below.
 */
public abstract class BaseActivityProgress extends BaseActivity implements MyHttpRequestFinishInterface {

    /**
     * Loads one page of data; screens with paged data override it.
     */
    protected void requestData(int page) {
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
}
