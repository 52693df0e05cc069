/*
 * Response wrapper whose data field carries the album total, the album entries and the banners.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.base.bean.BaseHaloBean;

public class AlbumAllBean extends BaseHaloBean {
    public AlbumAllData data;
}
