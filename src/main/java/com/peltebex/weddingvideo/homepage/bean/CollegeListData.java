/*
 * One page of course entries with its total, plus a header icon, title, subscription flag, a user
 * record and an integer status.
 */
package com.peltebex.weddingvideo.homepage.bean;

import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import java.io.Serializable;
import java.util.List;

public class CollegeListData implements Serializable{

    public List<CollegeListItem> list;
    public int total;

    public String icon;
    public String title;
    public boolean isSubscribe;

    public TeacherDetailBean.TeacherDetailData.User user;
    public int status;
}
