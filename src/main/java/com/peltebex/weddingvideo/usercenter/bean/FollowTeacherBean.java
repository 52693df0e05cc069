/*
 * Extends BaseHaloBean; data holds a total as text and a Guest list, in a non-static inner type
 * that references its outer bean.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class FollowTeacherBean extends BaseHaloBean {
    public class FollowTeacherData implements Serializable{
        public String total;
        public ArrayList<Guest> list;
    }

    public FollowTeacherData data;
}
