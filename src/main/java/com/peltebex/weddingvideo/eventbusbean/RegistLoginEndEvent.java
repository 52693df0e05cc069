/*
 * Serializable event carrying one boolean result, set through its only constructor.
 */
package com.peltebex.weddingvideo.eventbusbean;

import java.io.Serializable;

/**
 * 注册或登录结束事件
 */
public class RegistLoginEndEvent implements Serializable {
    public boolean is_success;// true 成功 否则不成功

    public RegistLoginEndEvent(boolean is_success) {
        this.is_success = is_success;
    }
}
