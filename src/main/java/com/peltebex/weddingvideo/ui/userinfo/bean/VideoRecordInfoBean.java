/*
 * A Serializable holder with one getter and one setter per field and no other logic.
 * VideoRecordAdapter shows the title, name, position and schedule from it. The id, image and
 * current position are carried along but not shown in the list.
 */
package com.peltebex.weddingvideo.ui.userinfo.bean;

import java.io.Serializable;

/**
 * 本地视频观看记录: the video, where it was left (ms) and how far (percent), and what the history
 * list shows of it.
 */
public class VideoRecordInfoBean implements Serializable {

    private String video_id;
    /**
     * This is in milliseconds, so an int holds at most 2147483647 ms, about 596 hours.
     */
    private int video_current_position;
    /**
     * This is the percent watched, printed as it stands with a % sign.
     */
    private int video_schedule;
    private String video_img;
    private String video_title;
    private String video_name;
    private String video_position;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getVideo_current_position() {
        return video_current_position;
    }

    public void setVideo_current_position(int video_current_position) {
        this.video_current_position = video_current_position;
    }

    public int getVideo_schedule() {
        return video_schedule;
    }

    public void setVideo_schedule(int video_schedule) {
        this.video_schedule = video_schedule;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_position() {
        return video_position;
    }

    public void setVideo_position(String video_position) {
        this.video_position = video_position;
    }
}
