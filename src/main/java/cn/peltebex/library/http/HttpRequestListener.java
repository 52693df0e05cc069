package cn.peltebex.library.http;

import cn.peltebex.library.base.bean.BaseHaloBean;

/**
 * Receives the outcome of a HttpRequester request, on the main thread. tag is the tag the request
 * was sent with.
 */
public interface HttpRequestListener {

    /**
     * The server answered and the reply was read into the requested bean class.
     *
     * @param code the HTTP status
     * @param msg  the reply text
     */
    void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean);

    /**
     * The request failed: code is the HTTP status, or -1 when no answer came; bean is null unless
     * the reply could be read.
     */
    void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean);

    /**
     * Comes after onRequestSuccess or onRequestFailed.
     */
    void onRequestFinish();
}
