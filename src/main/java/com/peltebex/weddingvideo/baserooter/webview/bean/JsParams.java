package com.peltebex.weddingvideo.baserooter.webview.bean;

import android.view.View;

import com.github.lzyzsd.jsbridge.d_2;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

/**
 * Holds the hosting activity, the parsed JsBaseBean, the page root view and the d_2 value
 * together. All four are set by the constructor as given.
 */
public class JsParams implements Serializable {
    public BridgeWebViewActivity activity;

    public JsBaseBean jsBaseBean;

    public View rootView;

    public d_2 function;

    public JsParams(BridgeWebViewActivity activity, JsBaseBean jsBaseBean, View rootView, d_2 function) {

        this.activity = activity;
        this.jsBaseBean = jsBaseBean;
        this.rootView = rootView;
        this.function = function;
    }
}
