/*
 * Stores and reads the video auto-play choice as an int in the shared preference store under one
 * key.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

/**
 * 视频自动播放设置：0 移动流量和Wifi，1 仅Wifi，2 关闭
 */
public class AutoPlaySettings {

    /**
     * Key the choice is stored under.
     */
    public static final String AUTO_PLAY_KEY = "video_auto_play_key";

    /**
     * playType is stored as given; nothing checks that it is 0, 1 or 2.
     */
    public static void setAutoPlaySetting(Context context, int playType) {
        library.util.preference.PreferenceUtil.getInstance().putInt(context, AUTO_PLAY_KEY, playType);
    }

    public static int getAutoPlaySetting(Context context) {
        // Nothing saved yet reads as 仅Wifi.
        return library.util.preference.PreferenceUtil.getInstance().getInt(context, AUTO_PLAY_KEY, 1);
    }
}
