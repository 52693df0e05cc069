/*
 * Carries a payment outcome as two public strings, iRet and info, both set by the constructor.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    public String iRet;//1成功 0失败
    public String info;//成功为字符串success 失败为错误信息
    public PayResultBean (String iRet,String info){
        this.iRet= iRet;
        this.info = info;
    }

}
