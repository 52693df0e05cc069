/*
 * Serializable payload holding a poster URL and a QR code value.
 */
package com.peltebex.weddingvideo.share.bean;

import java.io.Serializable;

public class PosterData implements Serializable {
    public String poster_url;
    public String qr_code;

}
