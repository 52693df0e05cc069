/*
 * Response wrapper whose data field holds search results grouped by kind.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.base.bean.BaseHaloBean;

public class SearchListBean extends BaseHaloBean {

    public SearchListData data;
}
