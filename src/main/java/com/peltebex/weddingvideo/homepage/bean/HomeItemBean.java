/*
 * Response wrapper whose data field holds one page of videos.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HomeItemBean extends BaseHaloBean {
    //视频数据
    public HomeItemData data;
}
