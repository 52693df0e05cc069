/*
 * Holds a guest-list response: a data block with a URL string, a total kept as a string, and a
 * list of LiveDescData guest entries.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * 嘉宾列表
 */
public class LiveDescBean extends BaseHaloBean {

    public LiveDescListData data;

    public class LiveDescListData implements Serializable {
        public String live_url;
        public String total;
        public List<LiveDescData> list;
    }

}
