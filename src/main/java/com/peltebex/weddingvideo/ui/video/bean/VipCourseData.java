/*
 * Holds a list of VideoData items together with an is_vip flag kept as a string.
 */
package com.peltebex.weddingvideo.ui.video.bean;

import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.io.Serializable;
import java.util.List;

public class VipCourseData implements Serializable {
    public List<VideoData> list;
    public String is_vip;
}
