package com.peltebex.weddingvideo.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 用户头像: a rounded image view that keeps whose avatar it shows (user id) and the image address.
 */
public class HomePageRoundedImageView extends RoundedImageView {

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
