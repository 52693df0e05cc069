/*
 * Activity base that tags its HTTP requests with the activity itself and, on destroy, cancels
 * every request carrying that tag.
 */
package library.base.topparent;

import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

/**
 * 带网络请求的activity基类，销毁时取消本页面的请求
 *
 */
public abstract class BaseHttpAppActivity extends BaseAppActivity implements HttpRequestListener {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpClient.with(this).cancelRequests((Object) this);
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
