/*
 * Extends BaseHaloBean with a data field holding visit page data.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class VisitBean extends BaseHaloBean {
    public VisitData data;
}
