/*
 * Turns a loopj reply into MyHttpRequestFinishInterface callbacks for the first version's
 * requests. On success it first stores any session cookie found in the Set-Cookie headers and
 * passes the cookie's value to MyHttpRequestManager. It then parses the UTF-8 body with Gson: a
 * parsed BaseHaloBean goes to onRequestSuccess, anything else to onRequestFailed. A loopj failure
 * goes straight to onRequestFailed.
 */
package cn.peltebex.library.http;

import android.content.Context;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.myview.MyLog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;

/**
 * Reads the JSON reply of a MyHttpRequestManager request into the requested bean class and hands
 * it to the request's MyHttpRequestFinishInterface.
 */
public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

    private final Context context;
    private final String methodName;
    private final String jsonUrl;
    /**
     * Any class may be given, but only one whose parsed value is a BaseHaloBean leads to
     * onRequestSuccess.
     */
    private final Class<?> className;
    private final MyHttpRequestFinishInterface httpRequestFinishInterface;

    public MyAsyncHttpResponseHandler(Context context, String methodName, String jsonUrl, Class<?> className,
                                      MyHttpRequestFinishInterface httpRequestFinishInterface) {
        this.context = context;
        this.methodName = methodName;
        this.jsonUrl = jsonUrl;
        this.className = className;
        this.httpRequestFinishInterface = httpRequestFinishInterface;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Null headers count as none. Each Set-Cookie header is handled in turn, so when there are
        // several, the last one is what stays saved.
        for (Header header : headers == null ? new Header[0] : headers) {
            if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
                // A session handed out as a cookie: kept for LoginUtil and the web pages, and its
                // value sent as the login token from now on.
                String cookie = header.getValue().split(";")[0];
                LocalCookieManager.saveCookie(context, cookie);
                // The token is the text after the first '=': "sid=abc; Path=/" gives the cookie
                // "sid=abc" and the token "abc". With no '=', indexOf returns -1 and the whole
                // cookie is passed.
                MyHttpRequestManager.getInstance(context).setHttpCookie(cookie.substring(cookie.indexOf('=') + 1));
            }
        }
        String text = responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8"));
        MyLog.e(context, "methodName(" + methodName + ") " + jsonUrl + " -> " + statusCode);
        BaseHaloBean bean = null;
        try {
            Object parsed = new Gson().fromJson(text, className);
            if (parsed instanceof BaseHaloBean) {
                bean = (BaseHaloBean) parsed;
            }
        } catch (RuntimeException e) {
            MyLog.e(context, "methodName(" + methodName + ") reply is not " + className.getSimpleName() + ": " + e.getMessage());
        }
        // Success depends only on parsing; iRet is not checked here, so a reply whose iRet is not
        // "1" still reaches onRequestSuccess.
        if (bean != null) {
            httpRequestFinishInterface.onRequestSuccess(methodName, statusCode, text, bean);
        } else {
            httpRequestFinishInterface.onRequestFailed(methodName, statusCode, text, null);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The message is the reply text when a body arrived, otherwise the error's message,
        // otherwise null; the bean passed here is always null.
        String text = responseBody == null ? (error == null ? null : error.getMessage())
                : new String(responseBody, Charset.forName("UTF-8"));
        MyLog.e(context, "methodName(" + methodName + ") " + jsonUrl + " failed: " + statusCode);
        httpRequestFinishInterface.onRequestFailed(methodName, statusCode, text, null);
    }
}
