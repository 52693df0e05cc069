package com.peltebex.weddingvideo.ui.headlines.bean;

import java.io.Serializable;

/**
 * Declares no fields and only marks a Serializable type.
 */
public class ImageUrlsBean implements Serializable {
}
