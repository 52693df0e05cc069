/*
 * Reports how long a record was viewed to AppConfig.userViewRecordUrl, only when a user is logged
 * in. It is fire-and-forget: the instance is its own listener, and only the success response is
 * logged. Failures and login errors are ignored.
 */
package com.peltebex.weddingvideo.manager.module;

import android.content.Context;
import android.util.Log;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.http.listener.HttpRequestListener;

public class VisitRecordRequest implements HttpRequestListener {

	public VisitRecordRequest() {
	}

	public void recordVisit(Context contextToUser, String type, String record_id, int totalTime) {
		//未登录
		if (!UserLoginBean.isLogin()) {
			return;
		}
		//已登录
		HLRequestParamsEntity param = new HLRequestParamsEntity()
				.add("type", type)
				.add("record_id", record_id)
				.add("leave_time", "" + totalTime / 1000)
				.build();
		// The request is bound to the application instance and uses the overload with two numeric
		// codes.
		HttpClient.with(PelteBexApplication.getInstance()).request(2002, 4001,
				"request_visit_record", param, AppConfig.userViewRecordUrl,
				BaseHaloBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int status_code, String info, BaseHaloBean baseHaloBean) {
		// Only info and iRet are logged; nothing else is done with the response.
		Log.e("baseHaloBean", baseHaloBean.info + "|" + baseHaloBean.iRet);
	}

	@Override
	public void onRequestFailed(String tag, int status_code, String info, BaseHaloBean baseHaloBean) {

	}

	@Override
	public void onRequestLoginError(String tag, int status_code, String info) {

	}

	@Override
	public Object getRequestTag() {
		// Returns no tag object to the HTTP layer.
		return null;
	}
}
