/*
 * Response holding a list of community banners; each entry is a BannerData with an added id.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

public class BannerCommunityBean extends BaseHaloBean {

    public List<BannerCommunityData> data;

    public class BannerCommunityData extends BannerData{
        public String id;
    }

}
