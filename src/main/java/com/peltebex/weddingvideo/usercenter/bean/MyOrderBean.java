/*
 * Extends BaseHaloBean; data holds a numeric total and an OrderBean list in a non-static inner
 * type.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MyOrderBean extends BaseHaloBean {
    public class MyOrderData implements Serializable {
        public int total;
        public ArrayList<OrderBean> list;
    }

    public MyOrderData data;
}
