/*
 * Response wrapper for hot searches: data holds three string lists and a hall count kept as a
 * string.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 热门搜索
 *
 **/

public class HotSearchBean extends BaseHaloBean {
    public HotSearchData data;
    public static class HotSearchData implements Serializable {
       public ArrayList<String> goods;
       public ArrayList<String> hotel;
       public ArrayList<String> list;
       public String all_hall_num;
    }

}
