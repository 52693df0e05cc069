/*
 * A top menu category with a logo, pinned and subscribe flags as strings, and inherited selection
 * flags.
 */
package com.peltebex.weddingvideo.homepage.bean;

/***********
 *
 * 顶部菜单数据
 *
 **********/
public class HomeTopMenuItem extends BaseSelectBean {
    public String id;
    public String title;
    public String logo;
    // 是否置顶
    public String is_set_top;
    public String is_subscribe;
}
