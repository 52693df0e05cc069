package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 喜报详情Bean
 */
public class HeadlineDetailBean extends BaseHaloBean {

    public HeadlineDetailData data;

    /**
     * Non-static inner classes hold a reference to their enclosing instance. Java serialization of
     * one therefore also writes the enclosing bean, and that bean must be serializable.
     */
    public class HeadlineDetailData implements Serializable {
        public Detail detail;

        public class Detail implements Serializable {

            public String id;               //string  喜报id
            public String headline;                   // string   标题
            public String brief;                    //string   摘要
            public String cover_url;                //string   封面图地址
            public String category_id;              //string   分类id
            public String category_name;            //string   分类名
            public String start_time;               //string 喜报内容的开始时间
            public String visitCount;                 //string 访问数
            public String praiseCount;                  //string 点赞
            public String share_url;                //string  分享地址
            public String content;                  //string   内容
            public String create_time;              //string   创建时间
            public String status;                   //string   状态
            public String comment_count;            //string  评论数量
            public String update_time;              //string  最后修改时间

            public String uid;                      //string  创建这个喜报的uid
            public String status_praise;            //string   当前用户是否赞过
            public String status_favorite;          //string  收藏状态，0未收藏，1已经收藏
            public String category;                 //string  分类

            public List<SharePicture> imgs;

            /**
             * praiseCount is the only field with accessors. The other fields are read and written
             * directly.
             */
            public String getPraiseCount() {
                return praiseCount;
            }

            public void setPraiseCount(String praiseCount) {
                this.praiseCount = praiseCount;
            }

            /**
             * Same fields as HeadlineShowImgBean, but a separate type; neither can be assigned to
             * the other.
             */
            public class SharePicture implements Serializable {
                public String url;             //string  图片地址
                public String attach_id;       //string  上传记录id
                public String record_id;       //string  上传记录的id
            }
        }
    }
}
