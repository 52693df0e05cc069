/*
 * Serializable album record of string fields; CommentIntroFragment receives it as a fragment
 * argument and reads its id and intro.
 */
package com.peltebex.weddingvideo.album.bean;

import java.io.Serializable;

public class AlbumItem implements Serializable {


    public String id;
    public String title;
    public String cover;
    public String intro;
    public String price;
    public String is_free;
    public String share_title;
    public String share_desc;
    public String share_url;
}
