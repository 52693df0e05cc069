package library.http.listener;

import library.base.bean.BaseHaloBean;

/**
 * What HttpClient reports to, on the main thread. tag is the tag the request was sent with.
 * getRequestTag() names the host the request belongs to: HttpClient.cancelRequests(host) drops
 * every pending request whose listener answers that host.
 */
public interface HttpRequestListener {

    /**
     * A reply was read into the bean class, whatever its iRet; code is the HTTP status and msg the
     * body.
     */
    void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean);

    /**
     * code is -1001 (no network), -1002 (timed out) or the HTTP status; bean is the reply when it
     * could be read, else null.
     */
    void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean);

    /**
     * code -1003: the request needs a login and there is none (or the server refused the token).
     */
    void onRequestLoginError(String tag, int code, String msg);

    Object getRequestTag();
}
