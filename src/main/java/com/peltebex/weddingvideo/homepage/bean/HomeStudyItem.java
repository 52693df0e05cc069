/*
 * Wraps hot courses as a single row, storing the list by reference; is_vip defaults to 0.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/***********
 *
 * 首页工作室Head头
 *
 **********/
public class HomeStudyItem implements Serializable{
    public HomeStudyItem(List<HomeTopCourseItem> item){
        this.course_hot=item;
    }
    public List<HomeTopCourseItem> course_hot;
    public int is_vip;
}
