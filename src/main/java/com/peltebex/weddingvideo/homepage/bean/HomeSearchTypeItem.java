/*
 * A search-type row holding one title, set through the constructor.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 *
 *
 * 首页搜索Item
 */
public class HomeSearchTypeItem implements Serializable {
    public HomeSearchTypeItem(String content){
        this.title=content;
    }
    public String title;
}
