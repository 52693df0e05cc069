/*
 * Response wrapper whose data field holds the version 2 home page payload.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HomeV2Bean extends BaseHaloBean {
    //视频数据
    public HomeV2Data data;
}
