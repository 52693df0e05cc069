/*
 * Response bean for play history: data.videos holds the VideoData rows that
 * VideoPlayHistoryListActivity appends page by page and compares against pageSize.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.io.Serializable;
import java.util.List;

public class VideoRecordListBean extends BaseHaloBean {

    public RecordListData data;

    public class RecordListData implements Serializable {
        public List<VideoData> videos;
    }
}
