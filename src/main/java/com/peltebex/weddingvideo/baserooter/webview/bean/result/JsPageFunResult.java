/*
 * A callback value returned to the page, holding a token and a region code, both set by the
 * constructor.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.result;

import java.io.Serializable;

/**
 * js页面方法回调
 */
public class JsPageFunResult implements Serializable {
    public String token;
    public String region_code;

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }

}
