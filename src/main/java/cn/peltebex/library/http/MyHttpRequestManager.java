/*
 * Sends GET and POST requests through one AsyncHttpClient owned by a single process-wide instance.
 * The public overloads clear the per-call flags with initRequestValue and use ConfigData.rootUrl
 * when no URL is given. They then funnel into two private methods that check connectivity,
 * optionally require a login token, and hand the response to a MyAsyncHttpResponseHandler built
 * from the method name, URL, class and callback. Problems found before sending go straight to
 * MyHttpRequestFinishInterface: onRequestFailed with NETWORK_ERROR when offline, and
 * onRequestForLogin when a login-only call has no token. The token is a static field loaded at
 * construction and replaced through setHttpCookie.
 */
package cn.peltebex.library.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ConfigData;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.util.CommonUtil;
import cn.peltebex.library.util.NetworkUtils;

import com.peltebex.weddingvideo.ui.activity.login.data.UserLoginManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class MyHttpRequestManager {

	/**
	 * Application context taken in getInstance, so the singleton does not hold on to an Activity.
	 */
	private Context context;

	/**
	 * Static and shared by all requests; it is read once in the constructor and replaced by
	 * setHttpCookie. Null or empty counts as logged out for the MustLogin calls.
	 */
	private static String tokenValue;


	private AsyncHttpClient asyncHttpClient;
	private static MyHttpRequestManager httpRequestManager;

	private boolean dealNetwork = false;//是否处理了没有打开网络的情况

	/**
	 * Code passed to onRequestFailed when the device is offline; no response exists, so the last
	 * two arguments are null.
	 */
	private static final int NETWORK_ERROR = -1;

	private boolean dealLogin = false;//是否处理过登陆


	/**
	 * 获取管理类
	 *
	 * @param context
	 * @return
	 */
	public static MyHttpRequestManager getInstance(Context context) {
		// Double-checked creation: the lock is taken only while the instance is missing, and the
		// inner check stops two threads that both saw null from building two clients. Context
		// arguments on later calls are ignored.
		if (httpRequestManager == null) {
			synchronized (MyHttpRequestManager.class) {
				if (httpRequestManager == null) {
					httpRequestManager = new MyHttpRequestManager(context.getApplicationContext());
				}
			}
		}
		return httpRequestManager;
	}

	private MyHttpRequestManager(Context context) {
		this.context = context;

		// Read only here; a login after construction must go through setHttpCookie to be seen.
		tokenValue = UserLoginManager.getValue(context, "login_token");
		asyncHttpClient = new AsyncHttpClient();

		asyncHttpClient.cancelAllRequests(true);//取消上次未完成的请求
		// In milliseconds, i.e. 30 seconds.
		asyncHttpClient.setTimeout(30000);//设置超时时间
		// For version name V this yields "WeddingE/android/V " followed by the system http.agent
		// value.
		asyncHttpClient.setUserAgent("WeddingE" + "/" + "android" + "/" + CommonUtil.getVersionName(context) + " " + System.getProperty("http.agent"));//设置user agent
	}


	/**
	 * Get请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	public void netGetRequest(final String methodName, final RequestParams requestParams, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		// Falls back to ConfigData.rootUrl; the overload called next clears the flags again.
		initRequestValue();
		netGetRequest(methodName, requestParams, ConfigData.rootUrl, className, httpRequestFinishInterface);
	}

	/**
	 * Get请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param url
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	public void netGetRequest(final String methodName, final RequestParams requestParams, String url, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		initRequestValue();
		netGetRequest(methodName, requestParams, url, false, className, httpRequestFinishInterface);
	}

	/**
	 * 登陆后的Get请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param url
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	public void netGetRequestMustLogin(final String methodName, final RequestParams requestParams, String url, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		initRequestValue();
		netGetRequest(methodName, requestParams, url, true, className, httpRequestFinishInterface);
	}

	/**
	 * Get请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param url
	 * @param isLogin
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	private void netGetRequest(final String methodName, final RequestParams requestParams, String url, boolean isLogin, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		MyLog.e(context, "methodName(" + methodName + ")" + "url = " + url);

		// getRequestParams returns the same object unchanged, so the caller's params are sent and
		// logged as given.
		RequestParams requestParams1 = getRequestParams(requestParams);

		// Locks the instance so that one request's flag checks and header change are not
		// interleaved with another thread's.
		synchronized (this) {
			//没有网络
			if (!NetworkUtils.isNetworkConnected(context)) {
				// While offline the request is dropped, not queued; the failure is reported only
				// if dealNetwork is not already set.
				if (!dealNetwork) {
					httpRequestFinishInterface.onRequestFailed(methodName, NETWORK_ERROR, null, null);
					dealNetwork = true;
				}
				return;
			} else {
				dealNetwork = false;
			}

			if (isLogin) {
				//检查登录令牌
				if (TextUtils.isEmpty(tokenValue)) {
					if (!dealLogin) {
						httpRequestFinishInterface.onRequestForLogin();
						dealLogin = true;
					}
					return;
				} else {
					// addHeader sets the header on the shared client, so later requests through
					// this client also carry it, including ones that do not require login.
					asyncHttpClient.addHeader("Authorization", "Bearer " + tokenValue);
					dealLogin = false;
				}
			}

			// Logs only whether a token exists, masking its value.
			MyLog.e(context, "Authorization(" + (TextUtils.isEmpty(tokenValue) ? "" : "***") + ")");

			//网络请求
			asyncHttpClient.get(url, requestParams1, new MyAsyncHttpResponseHandler(context, methodName, JsonUrlUtil.getJsonUrl(url, requestParams1), className, httpRequestFinishInterface));
		}

		return;
	}


	/**
	 * Post请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	public void netPostRequest(final String methodName, final RequestParams requestParams, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		initRequestValue();
		netPostRequest(methodName, requestParams, ConfigData.rootUrl, className, httpRequestFinishInterface);
	}

	/**
	 * Post请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param url
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	public void netPostRequest(final String methodName, final RequestParams requestParams, String url, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		initRequestValue();
		netPostRequest(methodName, requestParams, url, false, className, httpRequestFinishInterface);
	}

	public void netPostRequestMustLogin(final String methodName, final RequestParams requestParams, String url, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		initRequestValue();
		netPostRequest(methodName, requestParams, url, true, className, httpRequestFinishInterface);
	}

	/**
	 * Post请求
	 *
	 * @param methodName
	 * @param requestParams
	 * @param url
	 * @param isLogin
	 * @param className
	 * @param httpRequestFinishInterface
	 */
	private void netPostRequest(final String methodName, final RequestParams requestParams, String url, boolean isLogin, final Class<?> className, final MyHttpRequestFinishInterface httpRequestFinishInterface) {
		MyLog.e(context, "methodName(" + methodName + ")" + "url = " + url);

		RequestParams requestParams1 = getRequestParams(requestParams);

		// Same offline and login checks as the GET path, without the Authorization log line.
		synchronized (this) {
			//没有网络
			if (!NetworkUtils.isNetworkConnected(context)) {
				if (!dealNetwork) {
					httpRequestFinishInterface.onRequestFailed(methodName, NETWORK_ERROR, null, null);
					dealNetwork = true;
				}
				return;
			} else {
				dealNetwork = false;
			}

			if (isLogin) {
				//检查登录令牌
				if (TextUtils.isEmpty(tokenValue)) {
					if (!dealLogin) {
						httpRequestFinishInterface.onRequestForLogin();
						dealLogin = true;
					}
					return;
				} else {
					asyncHttpClient.addHeader("Authorization", "Bearer " + tokenValue);
					dealLogin = false;
				}
			}

			//网络请求
			asyncHttpClient.post(url, requestParams1, new MyAsyncHttpResponseHandler(context, methodName, JsonUrlUtil.getJsonUrl(url, requestParams1), className, httpRequestFinishInterface));
		}

		return;
	}

	/**
	 * 初始化状态
	 */
	private void initRequestValue() {
		// Because every public entry clears both flags, each new call can report the offline or
		// logged-out state again.
		dealNetwork = false;
		dealLogin = false;
	}

	/**
	 * Returns its argument as is; null passes through to the client.
	 */
	private RequestParams getRequestParams(RequestParams requestParams) {
		return requestParams;
	}


	//设置登录令牌
	public void setHttpCookie(String tokenValue) {
		// Writing the static field makes later MustLogin checks pass, and the header is set on the
		// shared client at once.
		MyHttpRequestManager.tokenValue = tokenValue;
		asyncHttpClient.addHeader("Authorization", "Bearer " + tokenValue);
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		// Delegates to AsyncHttpClient, which cancels the requests tied to the given Context.
		asyncHttpClient.cancelRequests(context, mayInterruptIfRunning);
	}

}
