/*
 * Reply whose data is a list of categories, each with a title, an id and the VideoData items that
 * belong to it.
 */
package com.peltebex.weddingvideo.ui.video.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.io.Serializable;
import java.util.List;

public class AllCourseVideoBean extends BaseHaloBean {

    public List<AllCourseData> data;

    public class AllCourseData implements Serializable {
        public String cate_title;
        public String cate_id;
        public List<VideoData> list;
    }
}
