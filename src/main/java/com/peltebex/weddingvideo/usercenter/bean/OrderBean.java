package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;

/**
 * Order entry. Its Guest is a nested type that has only name and position.
 */
public class OrderBean implements Serializable {

    /**
     * pay_no : 0
     * amount : 0.01
     * title : 这是一段标题
     * payment : 2
     * note :
     * pay_time : 1976-01-01 00:00:00
     * 	cover	字符串	课程封面
     * 	price	字符串	实收价格
     * 	is_vip	是否是vip	1--不是 2--是
     * 	is_course	是否是课程	1--不是 2--是
     * 	vip_end_time	字符串	vip到期时间
     * 	video_count	字符串	视频总数
     */

    public String pay_no;// : 0,
    /**
     * Both amount and price are strings, such as 0.01, so parse them before doing arithmetic.
     */
    public String amount;// : 0.01,
    public String title;// : "这是一段标题",
    public String payment;// : "2",
    public String cover;
    public String price;
    public int is_vip;
    public int is_course;
    public String vip_end_time;
    public String video_count;
    public String note;// : ""
    public String pay_time;// : "1976-01-01 00:00:00",
    public Guest guest;

    public class Guest implements Serializable {
        public String name;
        public String position;
    }
}
