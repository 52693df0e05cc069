/*
 * Response bean carrying a single integer payment status inside its serializable data object.
 */
package com.peltebex.weddingvideo.sale.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayStatusBean extends BaseHaloBean {
    public PayStatusData data;

    public static class PayStatusData implements Serializable{
        public int status;
    }
}
