/*
 * Carries one comment entry: who wrote it (uid, username, avatar), its text, and two time values,
 * all held as strings.
 */
package com.peltebex.weddingvideo.ui.live.bean;

import java.io.Serializable;

public class LiveCommentData implements Serializable {
    public String live_id;
    public String uid;
    public String contents;
    public String create_time;
    public String username;
    public String avatar;
    public String comment_time;
}
