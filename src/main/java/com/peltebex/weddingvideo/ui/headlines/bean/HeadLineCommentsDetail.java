package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a headline. Serializable so it can travel in an Intent extra; the element types
 * of parent_wedding and parent_reply are Serializable too.
 */
public class HeadLineCommentsDetail implements Serializable {
    public String id;// string 评论id
    public String uid;// 用户id
    public String remark_id;// string 评论的喜报id
    public String parent_id;// string 父评论id(用于楼中楼)，为0时是主评论
    public String position;
    public String type;// string 0楼中楼，1主评论
    public String content;// string 评论内容
    public String status_praise;// string 是否喜欢评论 0没有点赞，1已经点赞

    public String count_praise;// string 评论获得的点赞数
    public String headimg;// string 评论用户的头像
    public String username;// string 评论人的真实姓名
    public String status;// string 评论收藏状态，0未收藏，1已经收藏
    public String wsq_id;
    public String create_time;// string 评论的创建时间
    public String update_time;// string 评论最后修改时间

    /**
     * Local flag, starts false.
     */
    public boolean selected = false;//是否被选中

    public List<HeadlineListData> parent_wedding;
    public List<ReplyDetail> parent_reply;
}
