/*
 * Wraps the course list as one home row, storing the given list by reference; is_vip defaults to
 * 0.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/***********
 *
 * 首页课程Head头
 *
 **********/
public class HomeCourseItem implements Serializable{

    public HomeCourseItem(List<HomeTopCourseItem> item){
        this.course=item;
    }
    public List<HomeTopCourseItem> course;
    public int is_vip;
}
