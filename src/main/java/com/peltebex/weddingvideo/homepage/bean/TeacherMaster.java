/*
 * One featured teacher with an intro, follow state as an int, and follower and video counts as
 * strings.
 */
package com.peltebex.weddingvideo.homepage.bean;

import java.io.Serializable;

/**
 * 大牌名师 (每日一课)
 */

public class TeacherMaster implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String intro;
    public int is_follow;
    public String follow_count;
    public String video_count;
    public String video_title;
}
