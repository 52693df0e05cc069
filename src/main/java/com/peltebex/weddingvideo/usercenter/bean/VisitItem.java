package com.peltebex.weddingvideo.usercenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Titled section of course entries.
 */
public class VisitItem implements Serializable {
    public String title;
    public List<VisitListItem> list;

    /**
     * Course entry. Both is_vip and purchase_status are int codes, while is_free and price are
     * strings.
     */
    public static class VisitListItem implements Serializable {
        public String id;// 	课程ID
        public String record_id;// 	我的课程ID
        public String cover;// 	课程封面
        public String learn_num;// 	学习进度
        public String title;// 	课程标题
        public String is_free;//是否免费是否免费 1免费
        public String price;// 	课程价格
        public String vip_price;
        public String date;// 	更新时间
        public String type;
        public int is_vip;// 课程 是否是会员
        public int purchase_status;// 课程 购买状态
        /**
         * 课程 购买状态描述
         * "超级VIP会员"\n"会员专享"\n价格\n"已购"
         * 非会员且非超级VIP、购买了课程
         * 类型、会员、购买、超级VIP会员： "type":1, "is_vip":1, "purchase_status":1,
         * 非会员且非超级VIP、未购买课程
         * 类型、非会员、未购买、超级VIP会员： "type":1, "is_vip":2, "purchase_status":2,
         * "超级VIP会员"\n"会员专享"
         * 超级VIP
         * 类型、非会员、未购买、超级VIP会员： "type":2, "is_vip":1, "purchase_status":3,
         * 还未现在超级VIP
         * 类型、非会员、未购买、超级VIP会员： "type":2, "is_vip":2, "purchase_status":4,
         */
        public String purchase_title;
        public String region_name;// 	所在城市
        public String start_time;
        public String view;// 	学习次数
        public Guest guest;// 	嘉宾信息
        public String video_count;// 	视频数量
        public String h5_url;// 	H5链接

        /**
         * Nested Guest with id and avatar, separate from the other Guest types in this package.
         */
        public static class Guest implements Serializable {
            public String id;// 	嘉宾ID
            public String name;// 	嘉宾名称
            public String position;// 	嘉宾职位
            public String avatar;// 	嘉宾头像
        }
    }
}
