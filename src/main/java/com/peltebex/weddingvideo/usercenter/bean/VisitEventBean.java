/*
 * Extends BaseHaloBean with a data field holding event sections.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class VisitEventBean extends BaseHaloBean {

    public VisitEventData data;

}
