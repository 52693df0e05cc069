package com.peltebex.weddingvideo.ui.community.helper;

import android.content.Context;

/**
 * 话题 helper of the publish screen, which keeps one for its context; the screen calls nothing on it.
 */
public class CommunityTopicHelper {

    private final Context context;

    public CommunityTopicHelper(Context context) {
        this.context = context;
    }
}
