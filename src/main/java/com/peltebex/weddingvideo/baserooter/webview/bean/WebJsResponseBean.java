package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

/**
 * Response-side counterpart of WebJsBean, holding only the action name.
 */
public class WebJsResponseBean implements Serializable{


    public String action;


}
