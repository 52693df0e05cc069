package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

/**
 * Message of the "commonAction" bridge: the action name and its payload.
 */
public class WebJsBean implements Serializable{


    public String action;
    public WebJsBeanData data;


}
