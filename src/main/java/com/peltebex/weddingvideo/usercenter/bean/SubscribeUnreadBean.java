/*
 * Extends BaseHaloBean with a data field of unread update counts.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class SubscribeUnreadBean extends BaseHaloBean {
    public SubscribeUnreadData data;
}
