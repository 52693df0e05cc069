/*
 * Holds one shared instance, reached through getInstance, whose image URL and link URL are set by
 * callers and later read back; both are null until set.
 */
package com.peltebex.weddingvideo.splash.config;

public class SplashConfig {

    private static SplashConfig INSTANCE = new SplashConfig();

    public static SplashConfig getInstance() {
        return INSTANCE;
    }

    private String imageUrl;

    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
