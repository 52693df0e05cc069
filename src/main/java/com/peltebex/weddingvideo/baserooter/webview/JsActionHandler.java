/*
 * Contract for each script action handler: run one call, then free its resources when the
 * dispatcher is torn down.
 */
package com.peltebex.weddingvideo.baserooter.webview;

import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;

public interface JsActionHandler {
    /**
     * 调用
     */
    void handle(JsParams params);

    /**
     * 释放
     */
    void release();

}
