/*
 * Response whose data is a plain list of strings.
 */
package com.peltebex.weddingvideo.ui.main.fragment.bean;

import cn.peltebex.library.base.bean.BaseHaloBean;

import java.util.List;

public class HotTipsBean extends BaseHaloBean{

    public List<String> data;

}
