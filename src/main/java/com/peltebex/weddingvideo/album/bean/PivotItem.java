/*
 * Serializable pair of string ids, video_id and guest_id.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class PivotItem implements Serializable {


    public String video_id;
    public String guest_id;
}
