/*
 * Holds a live-list response: a data block with a total kept as a string and a list of LiveData
 * items.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播列表
 */
public class LiveListBean extends BaseHaloBean {

    public LiveListData data;

    public class LiveListData implements Serializable {
        public String total;
        public List<LiveData> list;
    }

}
