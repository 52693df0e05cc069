/*
 * Response wrapper for navigation tabs. TabDataBean is a non-static inner class, so code that
 * creates one needs an enclosing TabTotalBean.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 *  导航
 */

public class TabTotalBean extends BaseHaloBean {
    public TabDataBean data;

    public class TabDataBean implements Serializable{
        public ArrayList<TabTitleBean> list;
        public String total;
    }
}
