/*
 * Response wrapping a VideoListData, which holds a list of VideoData items, a total count and an
 * ImgSizeInfo of five string fields.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoListBean extends BaseHaloBean{

    public VideoListData data;

    //    回参
    public class VideoListData implements Serializable{
        public ImgSizeInfo format;

        public List<VideoData> list;

        public class ImgSizeInfo implements  Serializable{
            public String b;
            public String bb;
            public String m;
            public String s;
            public String ss;
        }

        /**
         * Kept apart from list and not derived from its size.
         */
        public int total;
    }

}
