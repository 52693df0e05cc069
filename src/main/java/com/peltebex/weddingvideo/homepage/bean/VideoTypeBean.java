/*
 * One playable source of a video: a play URL, a definition label, and its dimensions, size and
 * time as strings.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/***********
 *
 * 视频地址
 *
 **********/
public class VideoTypeBean implements Serializable {
    public String play_url;
    public String definition;
    public String height;
    public String size;
    public String time;
    public String width;
}
