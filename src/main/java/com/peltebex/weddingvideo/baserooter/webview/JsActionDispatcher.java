/*
 * Routes a call from page script to one handler, chosen by the action string in its parameters.
 * Each instance from create() builds its own four handlers, so handler state belongs to that
 * dispatcher, and destroyAll releases every one of them.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import com.peltebex.weddingvideo.baserooter.webview.handler.JsPageHandler;
import com.peltebex.weddingvideo.baserooter.webview.handler.JsShareHandler;
import com.peltebex.weddingvideo.baserooter.webview.handler.JsStatusBarHandler;
import com.peltebex.weddingvideo.baserooter.webview.handler.JsTopBarHandler;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

public class JsActionDispatcher {

    private Map<String, JsActionHandler> handlers = new HashMap<>();

    private JsActionDispatcher() {
        registerHandlers();
    }

    private void registerHandlers() {
        handlers.put("halo_ui_topbar", new JsTopBarHandler());
        handlers.put("halo_ui_statusbar", new JsStatusBarHandler());
        handlers.put("halo_fun_page", new JsPageHandler());
        handlers.put("halo_fun_share", new JsShareHandler());
    }

    public static JsActionDispatcher create() {
        return new JsActionDispatcher();
    }

    public void dispatch(JsParams params) {
        // An unknown or null action finds no entry, so the call is dropped without an error or a
        // callback.
        JsActionHandler handler = handlers.get(params.jsBaseBean.action);
        if (handler != null) handler.handle(params);
    }

    public void destroyAll() {
        for (String key : handlers.keySet()) {
            handlers.get(key).release();
        }
    }

}
