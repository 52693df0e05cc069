package com.peltebex.weddingvideo.baserooter.webview.bean.ui;

/**
 * js页面顶部控制
 */
public class JsTopBarBean extends JsViewBean{

}
