/*
 * A total plus two lists of the same item type, one keyed guest and one keyed cate.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;

import java.io.Serializable;
import java.util.List;

public class MySubscribeData implements Serializable {
    public int total;
    public List<CollegeListItem> guest;
    public List<CollegeListItem> cate;
}
