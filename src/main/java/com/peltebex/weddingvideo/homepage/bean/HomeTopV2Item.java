/*
 * Bundles menu categories, activity banners and a bar height into the first home row.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

/***********
 *
 * 新版首页Top首个Item
 *
 **********/
public class HomeTopV2Item implements Serializable {
    /**
     * barhight is stored as given, so the field's initial 0 is always overwritten here.
     */
    public HomeTopV2Item(List<HomeTopMenuItem> cate,List<BannerItem> activity,int barhight){
        this.cate=cate;
        this.activity=activity;
        this.barhight=barhight;
    }
    public List<HomeTopMenuItem> cate;
    public List<BannerItem> activity;
    public int barhight=0;
}
