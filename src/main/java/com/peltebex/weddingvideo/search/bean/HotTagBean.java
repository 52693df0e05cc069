/*
 * Response bean for the search screen's hot tags; data holds the tag strings beside the
 * BaseHaloBean reply fields.
 */
package com.peltebex.weddingvideo.search.bean;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 搜索    热门标签
 */

public class HotTagBean extends BaseHaloBean {
    public ArrayList<String> data;
}
