package com.peltebex.weddingvideo.baserooter.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 登录页背景视频
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
