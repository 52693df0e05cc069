/*
 * Persists the chosen video definition as an int index and maps definition codes to display
 * labels.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

/**
 * 视频清晰度本地偏好管理
 */
public class VideoDefinitionPrefs {

    public static final String DEFINITION_KEY = "video_definition_key";

    public static void saveDefinition(Context context, int definitionIndex) {
        library.util.preference.PreferenceUtil.getInstance().putInt(context, DEFINITION_KEY, definitionIndex);
    }

    public static int loadDefinition(Context context, int defaultIndex) {
        return library.util.preference.PreferenceUtil.getInstance().getInt(context, DEFINITION_KEY, defaultIndex);
    }

    /**
     * Any code not listed gives "未知", e.g. "HD". A null argument throws NullPointerException,
     * because a switch on a String dereferences it.
     */
    public static String getDefinitionLabel(String per) {
        String cc = "未知";
        switch (per) {
            case "SD":
                cc = "高清";
                break;
            case "LD":
                cc = "普通";
                break;
            case "FD":
                cc = "流畅";
                break;
        }
        return cc;
    }
}
