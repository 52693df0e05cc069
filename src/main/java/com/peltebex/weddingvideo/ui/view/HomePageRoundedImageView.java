package com.peltebex.weddingvideo.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 用户头像: an image view that keeps whose avatar it shows (user id) and the image address.
 */
public class HomePageRoundedImageView extends AppCompatImageView {

    private String userId;
    private String iconImg;

    public HomePageRoundedImageView(Context context) {
        super(context);
    }

    public HomePageRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }
}
