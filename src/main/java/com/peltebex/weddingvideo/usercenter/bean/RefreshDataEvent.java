/*
 * Serializable type with no fields; an instance carries nothing but its type.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;

public class RefreshDataEvent implements Serializable {
    public RefreshDataEvent() {
    }
}
