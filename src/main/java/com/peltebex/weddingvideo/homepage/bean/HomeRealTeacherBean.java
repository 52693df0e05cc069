/*
 * Wraps home guests as one teacher row; the constructor keeps the passed list itself rather than
 * copying it.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

/***********
 *
 * 首页老师Head头
 *
 **********/
public class HomeRealTeacherBean implements Serializable {
    public HomeRealTeacherBean(ArrayList<HomeRealBean.HomeRealGuest> items){
        this.guest=items;
    }
     public ArrayList<HomeRealBean.HomeRealGuest> guest;
}
