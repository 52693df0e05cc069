/*
 * Fields shared by every banner entry; Serializable so the banner views can keep an entry in a
 * slide's Bundle.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import java.io.Serializable;

/**
 * banner数据类
 */

public class BannerData implements Serializable {

    public String desc;
    public String img;
    public String title;
    public String type;
    public String url;
    public String subimg;
}
