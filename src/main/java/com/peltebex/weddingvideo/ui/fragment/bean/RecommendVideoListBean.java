/*
 * Response wrapping the recommended VideoData records in data.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

/**
 * @description 推荐视频列表bean
 */

public class RecommendVideoListBean extends BaseHaloBean {

    public List<VideoData> data;

}
