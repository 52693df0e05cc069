package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

/**
 * Message that defines only an action name and no payload field.
 */
public class WebJsBean implements Serializable{


    public String action;


}
