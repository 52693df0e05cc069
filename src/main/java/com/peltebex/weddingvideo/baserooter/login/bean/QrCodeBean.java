/*
 * Serializable holder for a QR code's type, url, website and title strings.
 */
package com.peltebex.weddingvideo.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeBean implements Serializable  {

    public String type;
    public String url;

    public String website;
    public String title;


}
