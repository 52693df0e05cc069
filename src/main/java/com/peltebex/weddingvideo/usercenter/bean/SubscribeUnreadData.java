/*
 * Unread counts for the cate and guest groups, each split into articles and courses, plus a total.
 */
package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;

public class SubscribeUnreadData implements Serializable {
    public Cate cate;// 	专题
    public Guest guest;
    public int total;

    /**
     * Both groups are non-static inner types holding a reference to their outer data object.
     */
    public class Guest implements Serializable{
        public int article				;//文章更新数量
        public int course				;//课程更新数量
        }

    public class Cate implements Serializable{
        public int article				;//文章更新数量
        public int course				;//课程更新数量
        }
}
