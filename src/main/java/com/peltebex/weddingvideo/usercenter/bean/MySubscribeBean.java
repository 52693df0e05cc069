/*
 * Extends BaseHaloBean with a data field holding subscription lists.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MySubscribeBean extends BaseHaloBean {
    public MySubscribeData data;
}
