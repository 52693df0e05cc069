/*
 * Serializable holder for one string total, given at construction.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class GustTotalBean implements Serializable {
    public String total;

    public GustTotalBean(String total) {
        this.total = total;
    }
}
