/*
 * An album column entry holding only an icon address and a title.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 * 专辑栏目
 */
public class AlbumItemBean implements Serializable {
    public String iconUrl;
    public String title;
}
