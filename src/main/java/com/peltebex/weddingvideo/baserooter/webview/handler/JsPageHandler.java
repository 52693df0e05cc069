/*
 * Handles the page action from script: it can finish the host activity, open a named page, and
 * return the user token together with a stored region code.
 */
package com.peltebex.weddingvideo.baserooter.webview.handler;

import android.os.Build;
import android.text.TextUtils;

import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.weddingvideo.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.weddingvideo.manager.AddressPreferences;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserSession;

import library.util.IdListJoiner;

public class JsPageHandler extends BaseJsHandler {

    JsPageFunBean data;

    @Override
    public void parseData(JsParams params) {
        data = IdListJoiner.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        if (params.activity == null) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices skip that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && params.activity.isDestroyed()) {
            return;
        }

        // 关闭页面
        if (isFlagOn(data.close_page)) {
            // finish does not end execute; a goto or token request in the same call is still
            // processed afterwards.
            params.activity.finish();
        }
        // 跳转页面
        if (!TextUtils.isEmpty(data.goto_page)) {
            switch (data.goto_page) {
                case "halo_page_login":
                    // Only the login target opens anything; the FAQ and card targets and any
                    // unknown names do nothing.
                    LoginGuard.getInstance().startLogin(params.activity, "", "", "", "", "");
                    break;
                case "halo_page_faq":
                    break;
                case "halo_page_vercard":
                    break;
                default:
            }
        }

        // 获取TOKEN
        if(isFlagOn(data.get_token_region)){
            // The result object is turned into a string here and the whole map is serialised again
            // in callbackResults, so the page receives it nested as a string value.
            results.put("get_token_region", IdListJoiner.toJson(new JsPageFunResult(UserSession.getToken(),AddressPreferences.getAddressValue("hladcode"))));
        }

    }

}
