/*
 * A share request from the web page, with one set of h5_ fields and one set of miniapp_ fields.
 * The comment's type values "h5" and "miniapp" name the set that applies.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean.fun;

import java.io.Serializable;

public class JsShareFunBean implements Serializable {
    /**
     * type : h5 &  miniapp
     * h5_url : "",
     * h5_title : "",
     * h5_desc : "",
     * h5_img : "",
     * miniapp_webpage_url : "",
     * miniapp_user_name : "",
     * miniapp_path : "",
     * miniapp_title: "",
     * miniapp_desc : "",
     * miniapp_hd_image_data : "",
     */

    public String type = "h5";
    /**
     * Every field except type starts null; type is the only one with a preset value.
     */
    public String h5_url;
    public String h5_title;
    public String h5_desc;
    public String h5_img;
    public String miniapp_webpage_url;
    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_title;
    public String miniapp_desc;
    public String miniapp_hd_image_data;


}
