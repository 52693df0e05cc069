/*
 * Gets a signed payment order from AppConfig.payV2Url, then hands that signature to the Alipay or
 * WeChat SDK, depending on the payment field the server returns. The class is its own
 * HttpRequestListener for the order request. It only forwards login errors and getRequestTag to
 * the constructor's callback. Progress reaches the caller through PayCallback: onStart before the
 * request, then exactly one of success, failure or cancel. setListener must be called before a
 * response arrives, because the failure and non-"1" paths call the listener without checking it.
 */
package com.peltebex.weddingvideo.manager.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltebex.app.pay.alipay.AliPay;
import com.peltebex.app.pay.callback.PayResultCallback;
import com.peltebex.app.pay.wechat.api.WechatPay;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.module.bean.PayBean;
import com.debug.log.DebugLog;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

public class PayRequest implements HttpRequestListener {
	private Activity activity;
	private HttpRequestListener callback;

	/**
	 * Sent as the request tag and matched again in onRequestSuccess to recognise the order
	 * response.
	 */
	public static final String REQUEST_PAY_ACTION = "request_pay";//支付请求 tag
	/**
	 * Used both as the payment value that selects the WeChat branch and as the first argument to
	 * WechatPay.pay.
	 */
	public static final String EMPTY_VALUE = "";//值为空
	public static final String PAYMENT_ALIPAY = "alipay";//支付方式：支付宝

	/**
	 * onSuccess receives the SDK's result string together with the server's pay_no, which callers
	 * use to poll the order status.
	 */
	public interface PayCallback {
		void onStart();

		void onFailure(String msg);

		void onSuccess(String pay_status, String out_trade_no);

		void onCancel(String msg);
	}

	private PayCallback listener;

	/**
	 * Returns this so the calls can be chained, as in new
	 * PayRequest(...).setListener(...).requestPay(...).
	 */
	public PayRequest setListener(PayCallback listener) {
		this.listener = listener;
		return this;
	}

	public PayRequest(Activity activity, HttpRequestListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Argument names do not match the server fields: payment_type is sent as payment, version_type
	 * as type, type as record_id and wx_ticket_totals as num.
	 */
	public void requestPay(String payment_type, String version_type, String type, String wx_ticket_totals) {
		if (listener != null) {
			listener.onStart();
		}
		HLRequestParamsEntity param = new HLRequestParamsEntity()
				.add("payment", payment_type)
				.add("type", version_type)
				.add("record_id", type)
				.add("num", wx_ticket_totals)
				.build();
		HttpClient.with(activity)
				.request(2002, 4001, 3001, 5004, REQUEST_PAY_ACTION, param, AppConfig.payV2Url,
						PayBean.class, this);
	}

	/**
	 * Same as requestPay with num fixed at "1".
	 */
	public void requestPayOnce(String payment_type, String version_type, String type) {
		requestPay(payment_type, version_type, type, "1");
	}

	/**
	 * 验证是否是支付宝
	 */
	public static boolean isAlipayInstalled(Context context) {
		// Checks whether any installed app handles the alipays scheme; resolveActivity returns
		// null when none does.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		return componentName != null;
	}

	@Override
	public void onRequestSuccess(String tag, int status_code, String info, final BaseHaloBean baseHaloBean) {
		switch (tag) {
			case REQUEST_PAY_ACTION: {
				// Only an iRet of "1" counts as success; anything else shows the server's info and
				// reports onFailure.
				if ("1".equals(baseHaloBean.iRet)) {
					// The cast holds because requestPay asked HttpClient to parse the response as
					// PayBean.
					final PayBean payBean = (PayBean) baseHaloBean;
					// The branch follows the payment value the server returned, not the one the
					// caller sent. Any other value hits default, and no listener method is called.
					switch (payBean.data.payment) {
						case PAYMENT_ALIPAY: {//支付宝支付
							// Without the Alipay app, the SDK is not called and the listener gets
							// onCancel instead of onFailure.
							if (!isAlipayInstalled(activity)) {
								ToastUtil.show(activity, "");
								listener.onCancel("");
								return;
							}
							// The server-provided sign is passed unchanged to the SDK. Each
							// outcome shows a toast, then forwards to the listener if one is set.
							AliPay.pay(activity, payBean.data.sign, new PayResultCallback() {
								@Override
								public void onSuccess(String s) {
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onSuccess(s, payBean.data.pay_no);
									}
								}

								@Override
								public void onFailure(String s) {
									DebugLog.e("", "" + s);
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onFailure(s);
									}
								}

								@Override
								public void onCancel(String s) {
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onCancel(s);
									}
								}
							});
							break;
						}
						case EMPTY_VALUE: {
							// Same forwarding as the Alipay branch, but there is no check that the
							// app is installed.
							WechatPay.pay(activity, EMPTY_VALUE, payBean.data.sign, new PayResultCallback() {
								@Override
								public void onSuccess(String msg) {
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onSuccess(msg, payBean.data.pay_no);
									}
								}

								@Override
								public void onFailure(String msg) {
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onFailure(msg);
									}
								}

								@Override
								public void onCancel(String msg) {
									ToastUtil.show(activity, "");
									if (listener != null) {
										listener.onCancel(msg);
									}
								}
							});
							break;
						}
						default:
							break;
					}
				} else {
					ToastUtil.show(activity, baseHaloBean.info);
					listener.onFailure(baseHaloBean.info);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void onRequestFailed(String tag, int status_code, String info, BaseHaloBean baseHaloBean) {
		// Transport-level failure: the listener receives the HTTP layer's info string.
		ToastUtil.show(activity, "");
		listener.onFailure(info);
	}

	@Override
	public void onRequestLoginError(String tag, int status_code, String info) {
		// Login errors are not handled here and go to the constructor's callback, which can react
		// to them.
		callback.onRequestLoginError(tag, status_code, info);
	}

	@Override
	public Object getRequestTag() {
		return callback.getRequestTag();
	}

}
