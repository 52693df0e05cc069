package cn.peltebex.library.http;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * Receives the outcome of a MyHttpRequestManager request, on the thread that sent it (the main
 * thread for the screens). methodName is the name the request was sent with.
 */
public interface MyHttpRequestFinishInterface {

    /**
     * The server answered and the reply was read into the requested bean class.
     *
     * @param statusCode the HTTP status
     * @param msg        the reply text
     */
    void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean bean);

    /**
     * The request failed: statusCode is the HTTP status, or -1 without network; msg and bean may be
     * null.
     */
    void onRequestFailed(String methodName, int statusCode, String msg, BaseHaloBean bean);

    /**
     * A request that needs login was not sent because no login token is stored.
     */
    void onRequestForLogin();
}
