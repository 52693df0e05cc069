/*
 * Video list response; data pairs the total count, sent as a string, with the list of VideoData
 * records.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoListBean extends BaseHaloBean {
    public VideoListData data;

    public class VideoListData implements Serializable {
        public String total; // string 数量
        public List<VideoData> list;

    }
}
