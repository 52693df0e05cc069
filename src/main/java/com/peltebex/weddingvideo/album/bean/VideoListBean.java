/*
 * Response wrapper; VideoListFragment requests it and reads data for total and list.
 */
package com.peltebex.weddingvideo.album.bean;

import library.base.bean.BaseHaloBean;

/***
 *视频列表头详情接口
 */

public class VideoListBean extends BaseHaloBean {


    public VideoListData data;

}
