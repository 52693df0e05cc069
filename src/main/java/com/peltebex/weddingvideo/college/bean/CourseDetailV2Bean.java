/*
 * Response wrapper whose data field holds one course's detail.
 */
package com.peltebex.weddingvideo.college.bean;

import library.base.bean.BaseHaloBean;

/**
 * 课程详情
 */
public class CourseDetailV2Bean extends BaseHaloBean {
    public CourseDetailV2Data data;
}
