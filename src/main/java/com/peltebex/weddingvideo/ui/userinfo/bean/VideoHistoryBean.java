/*
 * Response bean whose data is a list of VideoHistoryData, an inner class that declares no fields.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class VideoHistoryBean extends BaseHaloBean {

    public List<VideoHistoryData> data;

    public class VideoHistoryData implements Serializable {
    }
}
