/*
 * Response wrapper whose data field carries a GuestListData payload.
 */
package com.peltebex.weddingvideo.album.bean;

import library.base.bean.BaseHaloBean;

/**
 * 嘉宾列表接口
 */

public class GuestListBean extends BaseHaloBean {


    public GuestListData data;

}
