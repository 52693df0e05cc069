/*
 * A flat bundle of string fields for bridge payloads. Every field is public and starts null, so a
 * reader should use only the fields its action fills and handle the absent ones.
 */
package com.peltebex.weddingvideo.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {

    public String webpageUrl;
    public String userName;
    public String path;
    public String id;
    public String title;
    public String desc;
    public String image;
    public String link;
    public String isWhite;
    public String pay_info;
    public String pay_no;
    public String record_id;
    public String content;
    public String backgroundColor;
    public String charge;
    public String payment;
    public String logo;

}
