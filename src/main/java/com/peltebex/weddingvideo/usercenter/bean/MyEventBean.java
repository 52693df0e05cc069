/*
 * Extends BaseHaloBean with a data field holding the user's event list.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MyEventBean extends BaseHaloBean {
    public MyEventData data;
}
