package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 选中Bean
 *
 **********/
public class BaseSelectBean implements Serializable {

    //选中
    public boolean is_selected = false;
    //有选中标记
    public boolean is_checked = false;
}
