/*
 * Personal card QR code; UserBean copies its type and url into its info map.
 */
package com.peltebex.weddingvideo.login.bean;

import java.io.Serializable;

/**
 * 个人名片二维码
 */
public class QrCodeBean implements Serializable{
    public String type;
    public String url;//二维码链接
    public String title;//二维码文字
    public String website;//二维码网址
}
