/*
 * Response holding the video banner list; its entries add no fields to BannerData.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

public class BannerVideoBean extends BaseHaloBean {

    public List<BannerVideoData> data;

    public class BannerVideoData extends BannerData{
    }

}
