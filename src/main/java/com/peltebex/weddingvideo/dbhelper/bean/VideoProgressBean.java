/*
 * Serializable holder pairing a video URL with its integer playback progress.
 */
package com.peltebex.weddingvideo.dbhelper.bean;

import java.io.Serializable;

public class VideoProgressBean implements Serializable {

    public String url;
    public int progress;

    public VideoProgressBean() {
    }

    public VideoProgressBean(String url, int progress) {
        this.url = url;
        this.progress = progress;
    }
}
