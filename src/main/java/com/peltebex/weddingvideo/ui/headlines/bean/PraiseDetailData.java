package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;

/**
 * Serializable, so lists of it can go in PraiseListActivity's Intent extra.
 */
public class PraiseDetailData implements Serializable {
    public String position;// string 点赞用户的职位
    public String uid;// string 点过赞的uid
    public String username;// string 点过赞的用户真实姓名
    public String company;// string 公司
    public String headimg;// string 点过赞的用户头像
    public String wsq_id;
}
