/*
 * Response whose data is a list of VideoData items.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

public class RecommendVideoListBean extends BaseHaloBean{

    public List<VideoData> data;

}
