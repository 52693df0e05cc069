/*
 * Serializable user profile made of strings, plus QR data held three ways: the flat qr_code_list,
 * the single qr_code, and qr_info, which groups items into article, card, poster and images lists.
 */
package com.peltebex.weddingvideo.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean implements Serializable {

    public String mid;
    public String username;
    public String avatar;
    public String avatar_url;

    public String city;

    public String is_master;
    public String company;
    public String position;
    public String landing_text;

    public String dkp_score;
    public String dkp_url;

    public String region_code;

    public List<QrCodeItem> qr_code_list;

    public QrInfo qr_info;

    public QrCodeBean qr_code;


    /**
     * A non-static inner class, so each instance holds a reference to its enclosing UserBean and
     * can only be created through one.
     */
    public class QrInfo implements Serializable {
        public List<QrCodeItem> article;
        public List<QrCodeItem> card;
        public List<QrCodeItem> poster;
        public List<QrCodeItem> images;
    }

}
