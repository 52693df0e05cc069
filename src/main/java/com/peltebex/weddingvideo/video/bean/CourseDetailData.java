/*
 * Serializable course detail payload: an is_vip integer, one VideoBean, and lists of AlbumBean and
 * Guest objects, each null until assigned.
 */
package com.peltebex.weddingvideo.video.bean;

import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.search.bean.AlbumBean;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetailData implements Serializable {
    public int is_vip;
    public VideoBean video;
    public ArrayList<AlbumBean> album;
    public ArrayList<Guest> guest;
}
