/*
 * Extends BaseHaloBean; data lists purchased courses as MyCourseBean entries and has no total
 * field.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MyPurchaseCourseBean extends BaseHaloBean {

    public MyPurchaseCourseData data;

    public class MyPurchaseCourseData implements Serializable {
        public ArrayList<MyCourseBean> list;
    }
}
