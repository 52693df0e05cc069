/*
 * One home article with cover, views, page link and link type, plus its guest as a top-level
 * GuestBean.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 首页文章Item
 *
 **********/
public class HomeTopArticleItem implements Serializable {
    public String id;
    public String cover;
    public String title;
    public String views;
    public String h5_url;
    public String guest_id;
    public String h5_url_type;
    public GuestBean guest;
}
