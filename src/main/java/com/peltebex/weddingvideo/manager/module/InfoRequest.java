/*
 * Fetches the activity list for one caid from AppConfig.userActivityListV2Url and passes the
 * BaseHaloBean result straight to the callback given at construction.
 */
package com.peltebex.weddingvideo.manager.module;

import android.app.Activity;

import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

public class InfoRequest {

	private Activity activity;
	private HttpRequestListener callback;

	public InfoRequest(Activity activity, HttpRequestListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public InfoRequest copyWith(Activity contextToUse, HttpRequestListener listener) {
		return new InfoRequest(contextToUse, listener);
	}

	public void requestInfo(String caid, String tag) {
		// caid is added under an empty key, so it is sent as a bare value and not as a named
		// field.
		HLRequestParamsEntity param = new HLRequestParamsEntity().add("", caid).build();
		// tag fills the request-tag slot that the callback receives back.
		HttpClient.with(activity).request(2001, 4001, 3001, 5004, tag, param, AppConfig.userActivityListV2Url,
				BaseHaloBean.class, callback);
	}
}
