/*
 * Serializable local play record: a vid string plus int play_time and progress values.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

public class VideoLocalData implements Serializable{
    /* 视频id */
    public String vid;
    /* 播放时间 */
    public int play_time;
    /* 播放进度 */
    public int progress;
}
