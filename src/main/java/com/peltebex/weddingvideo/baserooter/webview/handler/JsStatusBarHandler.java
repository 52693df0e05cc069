/*
 * Handles the status-bar action from page script: it can report the status bar height back to the
 * page and set the status bar text to dark or light.
 */
package com.peltebex.weddingvideo.baserooter.webview.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.weddingvideo.baserooter.webview.bean.ui.JsStatusBarBean;

import library.util.IdListJoiner;

public class JsStatusBarHandler extends BaseJsHandler {

    JsStatusBarBean data;

    @Override
    public void parseData(JsParams params) {
        data = IdListJoiner.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        if (params.activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) {
            return;
        }
        if (isFlagOn(data.get_height)) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) params.activity);
            // The height is stored as a string inside a result object, so a height of 63 becomes
            // "63".
            results.put("get_height", IdListJoiner.toJson(new JsStatusBarResult(statusBarHeight + "")));
        }
        if (!TextUtils.isEmpty(data.text_color)) {
            // Returning here ends only execute; handle still calls callbackResults, so a height
            // requested in the same call is still sent.
            if (params.activity.immersionBar == null) {
                return;
            }
            // Only "black" (dark text) and "white" (light text) change anything; other values are
            // ignored.
            switch (data.text_color) {
                case "black":
                    params.activity.immersionBar
                            .statusBarDarkFont(true) //状态栏字体是深色，不写默认为亮色
                            .init();
                    break;
                case "white":
                    params.activity.immersionBar
                            .statusBarDarkFont(false)
                            .init();
                    break;
            }
        }
    }
}
