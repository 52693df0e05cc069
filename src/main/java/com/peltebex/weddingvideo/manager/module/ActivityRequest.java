/*
 * Sends one of two requests to the collect endpoint for a logged-in user, or starts the login flow
 * instead and sends nothing. Both methods build the same id/type parameters from tag and type and
 * post to AppConfig.userCollectV2Url. They differ only in the first numeric code, 2002 or 2005,
 * and in which string (uid or cid) fills the request-tag slot. Results go to the callback given at
 * construction.
 */
package com.peltebex.weddingvideo.manager.module;

import android.app.Activity;

import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

public class ActivityRequest {

	private Activity activity;
	private HttpRequestListener callback;

	public ActivityRequest(Activity activity, HttpRequestListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Ignores this instance's fields and returns a fresh request bound to the given activity and
	 * callback, so the original stays usable.
	 */
	public ActivityRequest copyWith(Activity activity, HttpRequestListener callback) {
		return new ActivityRequest(activity, callback);
	}

	public void requestActivity(String tag, String type, String uid, String modelType, String entity, String entityId, String titleText, String regionText) {
		//未登录
		if (!UserLoginBean.isLogin()) {
			// The caller's context strings are handed to LoginGuard. No request is made and the
			// callback is never invoked on this path.
			LoginGuard.getInstance().startLogin(activity, modelType, entity, entityId, titleText, regionText);
			return;
		}
		//已登录
		HLRequestParamsEntity param = new HLRequestParamsEntity()
				.add("id", tag)
				.add("type", type)
				.build();
		// uid goes in the slot that PayRequest uses for the tag it later matches in
		// onRequestSuccess.
		HttpClient.with(activity).request(2002, 4001, 3001, 5004, uid, param
				, AppConfig.userCollectV2Url, BaseHaloBean.class, callback);
	}

	public void requestSubscription(String tag, String type, String cid, String modelType, String entity, String entityId, String titleText, String regionText) {
		//未登录
		if (!UserLoginBean.isLogin()) {
			LoginGuard.getInstance().startLogin(activity, modelType, entity, entityId, titleText, regionText);
			return;
		}
		//已登录
		HLRequestParamsEntity param = new HLRequestParamsEntity()
				.add("id", tag)
				.add("type", type)
				.build();
		HttpClient.with(activity).request(2005, 4001, 3001, 5004, cid, param
				, AppConfig.userCollectV2Url, BaseHaloBean.class, callback);
	}
}
