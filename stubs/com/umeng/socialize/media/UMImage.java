// Stand-in for the Umeng Share SDK's com.umeng.socialize.media.UMImage: an image to share, by URL or resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    private final String imageUrl;
    private final int imageResId;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.imageResId = 0;
    }

    public UMImage(Context context, int imageResId) {
        this.imageUrl = null;
        this.imageResId = imageResId;
    }

    @Override
    public String toString() {
        return "UMImage " + (imageUrl != null ? imageUrl : "res:" + imageResId);
    }
}
