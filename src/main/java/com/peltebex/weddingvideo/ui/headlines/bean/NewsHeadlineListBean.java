/*
 * Holds a parsed headline list reply: data.list carries HeadlineListData entries and data.total,
 * an Integer that may be null.
 */
package com.peltebex.weddingvideo.ui.headlines.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

public class NewsHeadlineListBean extends BaseHaloBean {

    public HeadLineData data;

    public class HeadLineData implements Serializable {
        public Integer total;
        public List<HeadlineListData> list;
    }
}
