/*
 * Response whose data is a list of hot-search hint strings.
 */
package com.peltebex.weddingvideo.ui.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

/**
 * @description 热搜提示
 */

public class HotTipsBean extends BaseHaloBean {
    public List<String> data;
}
