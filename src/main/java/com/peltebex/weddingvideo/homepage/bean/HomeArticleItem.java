/*
 * Wraps the article list as a single home row; the constructor stores the given list itself, not a
 * copy.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;
import java.util.List;

/***********
 *
 * 首页文章Head头
 *
 **********/
public class HomeArticleItem implements Serializable{

    public HomeArticleItem(List<HomeTopArticleItem> item){
        this.article=item;
    }
    public List<HomeTopArticleItem> article;
}
