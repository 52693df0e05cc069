/*
 * A banner item extended with an end time, an iphonex_src source and a module string.
 */
package com.peltebex.weddingvideo.homepage.bean;

import library.bean.BannerItem;

public class AlbumAllBanner extends BannerItem {
    public String end_time;
    public String iphonex_src;
    public String module;
}
