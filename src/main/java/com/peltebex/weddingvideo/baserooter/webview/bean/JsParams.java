package com.peltebex.weddingvideo.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

/**
 * Holds the hosting activity, the parsed JsBaseBean, the page root view and the CallBackFunction value
 * together. All four are set by the constructor as given.
 */
public class JsParams implements Serializable {
    public BridgeWebViewActivity activity;

    public JsBaseBean jsBaseBean;

    public View rootView;

    public CallBackFunction function;

    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, CallBackFunction function) {

        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
