/*
 * Response wrapper whose data field holds one page of courses.
 */
package com.peltebex.weddingvideo.college.bean;

import library.base.bean.BaseHaloBean;

/**
 * 课程列表
 */
public class CourseListBean extends BaseHaloBean {
    public CourseListData data;
}
