/*
 * One course page: list, the total used to stop paging, and user, whose is_vip the college list
 * copies onto every item.
 */
package com.peltebex.weddingvideo.college.bean;

import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import java.io.Serializable;
import java.util.List;

public class CourseListData implements Serializable {
    public int total;
    public TeacherDetailBean.TeacherDetailData.User user;
    public List<HomeTopCourseItem> list;
}
