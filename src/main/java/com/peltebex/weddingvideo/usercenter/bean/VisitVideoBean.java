/*
 * Extends BaseHaloBean with a data field holding video sections.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class VisitVideoBean extends BaseHaloBean {
    public VisitVideoData data;
}
