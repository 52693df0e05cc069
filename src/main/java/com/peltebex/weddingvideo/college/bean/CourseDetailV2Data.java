/*
 * One course's detail: title, intro and cover, then string flags for free, viewable, collected,
 * VIP and purchase state, the price fields and the learner count. It also nests the course videos,
 * its comments, share data, the guest and a further course list. All flags and amounts are
 * Strings, so callers compare or parse them.
 */
package com.peltebex.weddingvideo.college.bean;

import com.peltebex.weddingvideo.baserooter.bean.ShareDataV2;
import com.peltebex.weddingvideo.homepage.bean.GuestBean;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;

import java.io.Serializable;
import java.util.List;

public class CourseDetailV2Data implements Serializable {
    public String id;
    public String title;
    public String intro;

    public String cate_id;
    public String cover;
    public String cover_init;
    public String is_free;
    //是否可以看
    public String is_can_see;
    public String is_collect;
    public String is_vip;
    public String purchase_status;
    public String guest_id;
    public String price;
    public String vip_price;
    public String learn_num;
    public String package_price;
    public String course_give_end_time;
    public String course_give_status;
    public List<VideoV2Bean> video;
    public List<CommentV2Item> comments;
    public ShareDataV2 share;
    public GuestBean guest;
    public List<HomeTopCourseItem> more;
}
