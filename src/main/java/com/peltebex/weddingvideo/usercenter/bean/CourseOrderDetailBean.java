/*
 * Extends BaseHaloBean with a data field of the course order detail type.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class CourseOrderDetailBean extends BaseHaloBean {
    public CourseOrderDetailData data;
}
