package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;

/**
 * One image of the community service: origin is its address.
 */
public class ImageUrlsBean implements Serializable {

    private String origin;

    public String getOrigin() {
        return origin;
    }
}
