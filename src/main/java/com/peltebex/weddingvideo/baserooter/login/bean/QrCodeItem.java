/*
 * Serializable entry with type, title and url, used in UserBean's QR lists.
 */
package com.peltebex.weddingvideo.baserooter.login.bean;

import java.io.Serializable;

public class QrCodeItem implements Serializable {

    public String type;
    public String title;
    public String url;

}
