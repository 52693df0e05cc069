/*
 * Wraps recommended authors as one home row; the list is stored by reference and isRefresh starts
 * true.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/***********
 *
 * 推荐作者Head头
 *
 **********/
public class HomeAuthorRecommendItem implements Serializable {
    public HomeAuthorRecommendItem(List<HomeAuthorReocmmendChildItem> item){
        this.guest=item;
    }
    public List<HomeAuthorReocmmendChildItem> guest;
    public boolean isRefresh=true;
}
