/*
 * One promotional media item: a path, with width and height kept as strings.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 视频宣传
 *
 **********/
public class VideoIntroBean implements Serializable {
    public String path;
    public String width;
    public String height;
}
