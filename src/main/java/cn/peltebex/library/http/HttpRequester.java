/*
 * Sends the second version's requests on one shared OkHttp client and turns each reply into
 * listener callbacks on the main thread. Each verb method checks the address and builds the body,
 * converting loopj RequestParams through toRequestBody when needed. send then adds the shared
 * token, tags the request with its listener and queues it. The reply text is parsed with Gson into
 * the given bean class, and deliverSuccess or deliverFailure posts the outcome followed by
 * onRequestFinish.
 */
package cn.peltebex.library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.myview.MyLog;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.HttpEntity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the second version's screens, on OkHttp. Each request names a tag, a body, a full
 * address, the bean class the JSON reply is read into and the listener, which gets the outcome on
 * the main thread. Every request sends the token given to setHttpCookie as an "Authorization:
 * Bearer" header. Addresses come from the URL holders, which build them on
 * the weddingvideo.server setting (see cn.ConfigData).
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";

    /** Code passed to onRequestFailed when no answer came. */
    public static final int NETWORK_ERROR = -1;

    /**
     * Set by the double-checked lock in getInstance; volatile so that no thread sees the field set
     * before the constructor has finished.
     */
    private static volatile HttpRequester instance;

    /**
     * Static and shared by all requests; send reads it when it builds each request, so a token set
     * later does not reach requests already queued.
     */
    private static String tokenValue;

    private final OkHttpClient client;

    /**
     * OkHttp calls back on its own threads, so every listener callback is posted through this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    public static HttpRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    private HttpRequester() {
        // A timeout throws an IOException inside OkHttp, which ends in onFailure and so in
        // onRequestFailed with NETWORK_ERROR.
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sets the login token that every request carries from now on; null or "" drops it.
     */
    public void setHttpCookie(String token) {
        tokenValue = token;
    }

    /**
     * GET; the fields of a FormBody go into the query.
     */
    public void get(String tag, RequestBody body, String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An address OkHttp cannot parse is reported as a failure with NETWORK_ERROR, still on the
        // main thread, and nothing is sent.
        if (httpUrl == null) {
            deliverFailure(tag, NETWORK_ERROR, "bad url: " + url, listener);
            return;
        }
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (int i = 0; i < form.size(); i++) {
                builder.addQueryParameter(form.name(i), form.value(i));
            }
            httpUrl = builder.build();
        }
        send(tag, new Request.Builder().url(httpUrl).get(), cls, listener);
    }

    public void post(String tag, RequestBody body, String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        Request.Builder builder = newBuilder(tag, url, listener);
        if (builder != null) {
            // OkHttp rejects a POST without a body, so a null body is sent as an empty form; put
            // does the same for PUT.
            send(tag, builder.post(body == null ? new FormBody.Builder().build() : body), cls, listener);
        }
    }

    /**
     * POST of loopj RequestParams, sent as a url-encoded form.
     */
    public void post(String tag, RequestParams params, String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        RequestBody body = toRequestBody(tag, params, listener);
        if (body != null) {
            post(tag, body, url, cls, listener);
        }
    }

    public void put(String tag, RequestBody body, String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        Request.Builder builder = newBuilder(tag, url, listener);
        if (builder != null) {
            send(tag, builder.put(body == null ? new FormBody.Builder().build() : body), cls, listener);
        }
    }

    /**
     * DELETE with loopj RequestParams as a url-encoded form body.
     */
    public void delete(String tag, RequestParams params, String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        RequestBody body = toRequestBody(tag, params, listener);
        // toRequestBody has already reported the failure when it returns null, so the call just
        // stops.
        if (body == null) {
            return;
        }
        Request.Builder builder = newBuilder(tag, url, listener);
        if (builder != null) {
            send(tag, builder.delete(body), cls, listener);
        }
    }

    /**
     * Cancels the requests whose listener is host.
     */
    public void cancelAll(Object host, boolean mayInterruptIfRunning) {
        // send tags each request with its listener, so host is matched by identity against that
        // listener. Queued calls are always cancelled; running ones only when
        // mayInterruptIfRunning is true. When cancelling makes a call fail, onFailure and the
        // read-error path skip delivery, so the listener gets neither onRequestFailed nor
        // onRequestFinish.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag() == host) {
                call.cancel();
            }
        }
        if (mayInterruptIfRunning) {
            for (Call call : client.dispatcher().runningCalls()) {
                if (call.request().tag() == host) {
                    call.cancel();
                }
            }
        }
    }

    private Request.Builder newBuilder(String tag, String url, HttpRequestListener listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliverFailure(tag, NETWORK_ERROR, "bad url: " + url, listener);
            return null;
        }
        return new Request.Builder().url(httpUrl);
    }

    private RequestBody toRequestBody(String tag, RequestParams params, HttpRequestListener listener) {
        try {
            // A null params is sent as an empty RequestParams. The entity is written fully into
            // memory, and its own content type is kept, falling back to a url-encoded form when it
            // reports none.
            HttpEntity entity = (params == null ? new RequestParams() : params).getEntity(null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            String type = entity.getContentType() == null ? "application/x-www-form-urlencoded"
                    : entity.getContentType().getValue();
            return RequestBody.create(MediaType.parse(type), out.toByteArray());
        } catch (IOException e) {
            deliverFailure(tag, NETWORK_ERROR, e.getMessage(), listener);
            return null;
        }
    }

    private void send(final String tag, Request.Builder builder,
                      final Class<? extends BaseHaloBean> cls, final HttpRequestListener listener) {
        // The header is added only for a non-empty token; header() replaces any Authorization
        // value already on the builder.
        if (!TextUtils.isEmpty(tokenValue)) {
            builder.header("Authorization", "Bearer " + tokenValue);
        }
        final Request request = builder.tag(listener).build();
        MyLog.d(TAG, "tag(" + tag + ") " + request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliverFailure(tag, NETWORK_ERROR, e.getMessage(), listener);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text;
                try {
                    // The whole reply is read as text, with a missing body counting as "". The
                    // finally closes the response on both paths; the status code was taken before
                    // that.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read error is reported as NETWORK_ERROR even though a status code had
                    // already arrived.
                    if (!call.isCanceled()) {
                        deliverFailure(tag, NETWORK_ERROR, e.getMessage(), listener);
                    }
                    return;
                } finally {
                    response.close();
                }
                BaseHaloBean bean = null;
                try {
                    // Text that is not JSON for the class makes Gson throw a RuntimeException,
                    // which is only logged, so bean stays null.
                    bean = gson.fromJson(text, cls);
                } catch (RuntimeException e) {
                    MyLog.e(TAG, "tag(" + tag + ") reply is not " + cls.getSimpleName() + ": " + e.getMessage());
                }
                // Success needs both a 2xx status and a parsed bean; iRet is not checked here.
                // Example: a 500 reply with a readable JSON envelope goes to onRequestFailed with
                // code 500 and that bean, so the screen can show its info. A 200 reply with
                // non-JSON text goes there with code 200 and a null bean.
                if (response.isSuccessful() && bean != null) {
                    deliverSuccess(tag, code, text, bean, listener);
                } else {
                    deliverFailure(tag, code, text, bean, listener);
                }
            }
        });
    }

    private void deliverSuccess(final String tag, final int code, final String msg, final BaseHaloBean bean,
                                final HttpRequestListener listener) {
        // Without a listener the outcome is dropped, although the request was still sent.
        if (listener == null) {
            return;
        }
        // Both callbacks run in one posted Runnable, so onRequestFinish comes right after
        // onRequestSuccess with no other posted work between them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSuccess(tag, code, msg, bean);
                listener.onRequestFinish();
            }
        });
    }

    private void deliverFailure(String tag, int code, String msg, HttpRequestListener listener) {
        deliverFailure(tag, code, msg, null, listener);
    }

    private void deliverFailure(final String tag, final int code, final String msg, final BaseHaloBean bean,
                                final HttpRequestListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(tag, code, msg, bean);
                listener.onRequestFinish();
            }
        });
    }
}
