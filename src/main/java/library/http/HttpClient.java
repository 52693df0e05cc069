/*
 * Sends the app's requests through a single OkHttp client and reports each outcome to its listener
 * on the main thread. request turns the codes and the HLRequestParamsEntity into an OkHttp
 * request, records a Task in the shared tasks list and enqueues the call. The OkHttp callback
 * reads the body, parses it with Gson into the given bean class and picks one of the three deliver
 * methods. Each deliver method posts to the main looper and goes through finish, which removes the
 * task and drops the report when cancelRequests has marked it. Because cancelRequests can run at
 * any point, the tasks list and each task's call and cancelled fields are read and written under
 * the tasks lock.
 */
package library.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginData;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.listener.HttpRequestListener;
import library.util.net.NetworkUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client, on OkHttp. A request names its method (2001 GET, 2002 POST, 2004 PUT,
 * 2005 DELETE), whether it needs a login (4001, else 4002), a tag, its parameters, the full
 * address, the bean class Gson reads the reply into, and the listener. The progress (3001/3002)
 * and cache (5002/5004) codes are taken as given: callers show their own dialogs and the client
 * keeps no cache. The stored login token goes in the header "token". The listener hears the
 * outcome on the main thread, with the tag, unless the requests of its host were cancelled first.
 */
public class HttpClient {

    /**
     * Only these codes build a body; any other method code, GET included, becomes a GET with the
     * parameters in the query.
     */
    private static final int METHOD_POST = 2002;
    private static final int METHOD_PUT = 2004;
    private static final int METHOD_DELETE = 2005;
    /**
     * With any other auth value the request goes out without a token check; a stored token is
     * still sent when there is one.
     */
    private static final int AUTH_LOGIN_REQUIRED = 4001;

    private static final int PROGRESS_NONE = 3002;
    private static final int CACHE_NONE = 5002;

    /**
     * Client-side codes passed to the listener in place of an HTTP status; a malformed address is
     * reported with ERROR_NO_NETWORK as well.
     */
    private static final int ERROR_NO_NETWORK = -1001;
    private static final int ERROR_TIMEOUT = -1002;
    private static final int ERROR_LOGIN = -1003;

    /**
     * volatile, so the double-checked creation in with() hands other threads a fully built client.
     */
    private static volatile HttpClient instance;

    private Context appContext;

    private final OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Gson gson = new Gson();

    /** Requests sent and not yet reported, so that cancelRequests can find them. */
    private final List<Task> tasks = new ArrayList<>();

    /**
     * Read each time a request is built, so a change applies to requests made after it, not to
     * those already enqueued.
     */
    private String cityCode;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The one client. The context may be null (a fragment's activity once detached); the first
     * one given is kept, as application context, for the network check.
     */
    public static HttpClient with(Context context) {
        // The unlocked test skips the lock once the client exists; the locked test stops two first
        // callers from building two clients.
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        // Only the first non-null context is kept; until one arrives, request skips the network
        // check.
        if (instance.appContext == null && context != null) {
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * The city code sent, as header "hladcode", with every request from now on.
     */
    public void setCityCode(String code) {
        cityCode = code;
    }

    public void request(int method, int auth, String tag, HLRequestParamsEntity params, String url,
                        Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        request(method, auth, PROGRESS_NONE, CACHE_NONE, tag, params, url, cls, listener);
    }

    public void request(int method, int auth, int cache, String tag, HLRequestParamsEntity params, String url,
                        Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        request(method, auth, PROGRESS_NONE, cache, tag, params, url, cls, listener);
    }

    public void request(int method, int auth, int progress, int cache, String tag, HLRequestParamsEntity params,
                        String url, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
        // A null params becomes an empty entity, so the task and the bean's requestParamsEntity
        // always get one.
        if (params == null) {
            params = new HLRequestParamsEntity();
        }
        // The task is listed before any check, so every outcome, the early failures below
        // included, goes through finish, and cancelRequests can drop it.
        final Task task = new Task(tag, params, cls, listener);
        synchronized (tasks) {
            tasks.add(task);
        }
        UserLoginData loginData = BaseLoginBean.getUserLoginData();
        String token = loginData == null ? null : loginData.token;
        // A required login with no stored token fails at once with a login error, before any
        // network traffic.
        if (auth == AUTH_LOGIN_REQUIRED && TextUtils.isEmpty(token)) {
            deliverLoginError(task, "请先登录");
            return;
        }
        if (appContext != null && !NetworkUtils.isNetworkAvailable(appContext)) {
            deliverFailure(task, ERROR_NO_NETWORK, "no network", null);
            return;
        }
        // HttpUrl.parse returns null for an address it cannot read as http or https, which ends in
        // a failure report instead of an exception.
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            deliverFailure(task, ERROR_NO_NETWORK, "bad url: " + url, null);
            return;
        }
        HttpUrl.Builder urlBuilder = base.newBuilder();
        for (String part : params.getUrlParts()) {
            urlBuilder.addPathSegment(String.valueOf(part));
        }
        Request.Builder builder = new Request.Builder();
        // POST, PUT and DELETE carry the parameters as a form body, in insertion order from the
        // LinkedHashMap; a null value is sent as an empty string.
        if (method == METHOD_POST || method == METHOD_PUT || method == METHOD_DELETE) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.paramsMap.entrySet()) {
                form.add(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : entry.getValue());
            }
            FormBody body = form.build();
            if (method == METHOD_POST) {
                builder.post(body);
            } else if (method == METHOD_PUT) {
                builder.put(body);
            } else {
                builder.delete(body);
            }
        } else {
            // For a GET a null value adds the name to the query with no value.
            for (Map.Entry<String, String> entry : params.paramsMap.entrySet()) {
                urlBuilder.addQueryParameter(String.valueOf(entry.getKey()), entry.getValue());
            }
            builder.get();
        }
        builder.url(urlBuilder.build());
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            builder.header("hladcode", cityCode);
        }
        Call call = client.newCall(builder.build());
        // Checking under the lock means cancelRequests either finds the stored call and cancels
        // it, or has already marked the task, which then is never enqueued.
        synchronized (tasks) {
            if (task.cancelled) {
                return;
            }
            task.call = call;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by cancelRequests lands here with an IOException and is
                // dropped; finish would drop it anyway, since the task is marked.
                if (call.isCanceled()) {
                    return;
                }
                // A socket timeout maps to -1002; any other I/O error maps to -1001.
                int code = e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_NO_NETWORK;
                deliverFailure(task, code, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String text;
                try {
                    // The whole body is read into a string; close in finally releases the
                    // connection whether reading worked or not.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    int failCode = e instanceof SocketTimeoutException ? ERROR_TIMEOUT : ERROR_NO_NETWORK;
                    deliverFailure(task, failCode, e.getMessage(), null);
                    return;
                } finally {
                    response.close();
                }
                BaseHaloBean bean = null;
                try {
                    // An empty body or JSON that Gson cannot read leaves bean null.
                    bean = gson.fromJson(text, task.cls);
                } catch (RuntimeException e) {
                    bean = null;
                }
                if (bean != null) {
                    bean.requestParamsEntity = task.params;
                }
                // The server's own info wins over the HTTP reason phrase whenever the body could
                // be read.
                String info = bean != null && bean.info != null ? bean.info : response.message();
                // A 401 comes first; after it, a 2xx status with a parsed bean is a success
                // whatever its iRet, and anything else, a 2xx body that could not be parsed
                // included, is a failure carrying the HTTP status.
                if (code == 401) {
                    // The server refused the token: the login is over.
                    deliverLoginError(task, info);
                } else if (response.isSuccessful() && bean != null) {
                    deliverSuccess(task, code, text, bean);
                } else {
                    deliverFailure(task, code, info, bean);
                }
            }
        });
    }

    /**
     * Drops every request whose listener answers host to getRequestTag(): nothing of them reaches
     * their listener any more.
     */
    public void cancelRequests(Object host) {
        // Tasks whose listener gave a null host can therefore never be cancelled.
        if (host == null) {
            return;
        }
        synchronized (tasks) {
            Iterator<Task> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                Task task = iterator.next();
                // Compared by identity against the host read when the request was made, so the
                // listener must return that same object.
                if (task.host == host) {
                    task.cancelled = true;
                    if (task.call != null) {
                        task.call.cancel();
                    }
                    // Removing the task here, together with the cancelled flag, means any report
                    // already posted for it is dropped by finish.
                    iterator.remove();
                }
            }
        }
    }

    private void deliverSuccess(final Task task, final int code, final String msg, final BaseHaloBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // finish runs on the main thread just before delivery, so a cancel made on the
                // main thread between the post and the run still stops the report.
                if (finish(task)) {
                    task.listener.onRequestSuccess(task.tag, code, msg, bean);
                }
            }
        });
    }

    private void deliverFailure(final Task task, final int code, final String msg, final BaseHaloBean bean) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish(task)) {
                    task.listener.onRequestFailed(task.tag, code, msg, bean);
                }
            }
        });
    }

    private void deliverLoginError(final Task task, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish(task)) {
                    task.listener.onRequestLoginError(task.tag, ERROR_LOGIN, msg);
                }
            }
        });
    }

    /**
     * Ends the task on the main thread; true when its listener is to hear the outcome.
     */
    private boolean finish(Task task) {
        synchronized (tasks) {
            tasks.remove(task);
            // A task with a null listener is still removed; only its report is skipped.
            return !task.cancelled && task.listener != null;
        }
    }

    private static class Task {
        final String tag;
        final HLRequestParamsEntity params;
        final Class<? extends BaseHaloBean> cls;
        final HttpRequestListener listener;
        final Object host;
        /**
         * Null until request stores the call under the lock, and it stays null for requests that
         * end before a call is made.
         */
        Call call;
        boolean cancelled;

        Task(String tag, HLRequestParamsEntity params, Class<? extends BaseHaloBean> cls, HttpRequestListener listener) {
            this.tag = tag;
            this.params = params;
            this.cls = cls;
            this.listener = listener;
            // The host is read once, here, so later changes to getRequestTag's answer do not
            // affect cancellation.
            this.host = listener == null ? null : listener.getRequestTag();
        }
    }
}
