/*
 * A callback value carrying the status bar height as a string, set by the constructor.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.result;

import java.io.Serializable;

/**
 * js页面获取系统返回高度回调
 */
public class JsStatusBarResult implements Serializable {
    public String height;

    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
