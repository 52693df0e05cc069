/*
 * One course video: ids, title, two time strings and src, its list of VideoTypeBean sources, plus
 * whatever state BaseSelectBean adds.
 */
package com.peltebex.weddingvideo.college.bean;

import com.peltebex.weddingvideo.homepage.bean.BaseSelectBean;
import com.peltebex.weddingvideo.homepage.bean.VideoTypeBean;

import java.util.List;

public class VideoV2Bean extends BaseSelectBean {
    public String id;
    public String course_id;
    public String title;
    public String time;
    public String init_time;
    public List<VideoTypeBean> src;
}
