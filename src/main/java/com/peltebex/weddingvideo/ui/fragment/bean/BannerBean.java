/*
 * Banner list response; each BannerData is put into a slide's Bundle, so it must remain
 * Serializable.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 轮播bean
 */

public class BannerBean extends BaseHaloBean {

    public List<BannerData> data;

    public class BannerData implements Serializable {
        public String img;
        public String url;
        public String title;
        public String desc;
        public String type;
        public String banner_type;//轮播图的类型
    }

}
