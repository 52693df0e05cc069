package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 喜报列表的bean
 */
public class HeadlineListData implements Serializable {

    public String id;             //string    喜报id
    public String headline;       //string   标题
    public String brief;          //string   摘要
    /**
     * Counts arrive as strings, so parse them before doing arithmetic.
     */
    public String comment_count;  //string   评论数量
    public String create_time;    //string   创建时间
    public String name;           //string   创建人
    /**
     * Local selection state, starts false.
     */
    public boolean selected = false;//是否被选中

    public List<HeadlineShowImgBean> imgs;       // object 喜报的图片

    public String visitCount;//访客数量
    public String praiseCount;//点赞数量
    public String redirect_url;//界面链接
}
