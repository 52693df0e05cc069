/*
 * Adds to BaseHaloBean a data payload holding one course's detail.
 */
package com.peltebex.weddingvideo.video.bean;

import library.base.bean.BaseHaloBean;

public class CourseDetailBean extends BaseHaloBean {
    public CourseDetailData data;
}
