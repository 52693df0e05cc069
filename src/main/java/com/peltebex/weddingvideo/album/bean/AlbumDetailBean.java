/*
 * Response wrapper whose data field holds an AlbumDetailData payload.
 */
package com.peltebex.weddingvideo.album.bean;

import library.base.bean.BaseHaloBean;

/***
 *合辑头详情接口
 */

public class AlbumDetailBean extends BaseHaloBean {

    public AlbumDetailData data;

}
