package com.peltebex.weddingvideo.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * js状态栏控制
 */
public class JsStatusBarBean implements Serializable {

    public static final String COLOR_BLACK = "black";
    public static final String COLOR_WHITE = "white";

    /**
     * get_height : 1是  0否
     * text_color ： white  &  black
     */


    public String get_height;//是否返回系统控件（状态栏）高度
    /**
     * Expected to equal COLOR_BLACK or COLOR_WHITE; compare by string value.
     */
    public String text_color;//状态栏字体颜色   黑色  白色
}
