/*
 * Holds a title string, set through the constructor, that TitleItemViewBinder shows.
 */
package com.peltebex.weddingvideo.usercenter.bean;

public class TitleItem {
    public String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
