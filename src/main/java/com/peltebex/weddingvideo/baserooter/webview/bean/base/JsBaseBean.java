/*
 * Pairs an action name with its data, kept as a raw string.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.base;

import java.io.Serializable;

/**
 * 传入js参数bean基类
 */
public class JsBaseBean implements Serializable {
    public String action;
    public String data;
}
