/*
 * Serializable holder for share content with no logic of its own: every field, including the
 * share_is_able flag, is a public String that may be null.
 */
package com.peltebex.weddingvideo.baserooter.bean;

import java.io.Serializable;

public class ShareDataV2 implements Serializable {

    public String h5_title;
    public String h5_desc;
    public String h5_url;
    public String h5_img;
    public String miniapp_hd_image_data;
    public String share_image;
    public String miniapp_webpage_url;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_path;
    public String share_is_able;//分享是否可用

}
