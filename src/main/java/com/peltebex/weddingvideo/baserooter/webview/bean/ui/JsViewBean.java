/*
 * The visibility setting for a page control, stored as one of the three string codes below rather
 * than as a number.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * js页面控件显示控制
 */
public class JsViewBean  implements Serializable {
    public static final String VISIBLE = "1";
    public static final String GONE = "0";
    public static final String INVISIBLE = "2";

    /**
     * visible : GONE = "0";VISIBLE = "1";INVISIBLE = "2";
     */
    public  String visible;

}
