package com.peltebex.weddingvideo.ui.activity.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏列表
 */

public class MyCollectionListBean extends BaseHaloBean {
    public Data data;

    /**
     * Data is a non-static inner class, so serializing it, or a CollectionData, also writes the
     * enclosing instances.
     */
    public class Data implements Serializable {
        /**
         * total arrives as a string, not a number.
         */
        public String total;

        public List<CollectionData> list;

        public class CollectionData implements Serializable {
            public String video_id;
            public String video_title;
            public String guests_id;
            public String guests_title;
            public String guests_position;
            public String video_views;
            public String guests_avatar;
            public String video_cover;

            /**
             * Client-side only. It starts false and is toggled by the adapter's checkbox click.
             */
            public boolean selected = false;
        }
    }
}

            /*
            video_id	视频ID
video_title	视频标题
guests_id	嘉宾ID
guests_title	嘉宾昵称
guests_position	嘉宾职位
video_views	播放数
guests_avatar	嘉宾头像
video_cover	视频封面
selected	选中状态
            * */
