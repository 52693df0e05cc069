/*
 * Share settings: an enable flag, a web page title, text, image and URL, and the mini-program
 * title, path, page URL, user name and image data.
 */
package com.peltebex.weddingvideo.college.bean;

import java.io.Serializable;

/**
 * 分享参数
 */
public class ShareBean implements Serializable {
    public String share_is_able;
    public String h5_desc;
    public String h5_img;
    public String h5_title;
    public String h5_url;
    public String miniapp_hd_image_data;
    public String miniapp_webpage_url;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_path;
}
