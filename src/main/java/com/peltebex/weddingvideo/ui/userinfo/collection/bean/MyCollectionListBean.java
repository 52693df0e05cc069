/*
 * Response body for the personal collection list. data wraps the items and their total, which is
 * kept as a string, and each item carries video and guest fields as strings.
 */
package com.peltebex.weddingvideo.ui.userinfo.collection.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人收藏列表响应bean
 */
public class MyCollectionListBean extends BaseHaloBean {

    public Data data;

    public class Data implements Serializable {

        public List<CollectionData> list;
        public String total;

        public class CollectionData implements Serializable {
            public String video_id;
            public String video_cover;
            public String video_title;
            public String video_views;
            public String guests_id;
            public String guests_title;
            public String guests_position;
            public String guests_avatar;
            /**
             * Each new item starts unselected.
             */
            public boolean selected=false;
        }
    }
}
