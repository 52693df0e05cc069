/*
 * Lazily created singleton that reports named events to the Umeng analytics agent.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件上报
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    public void onEvent(Context context, String eventId) {
        // eventId is passed straight through; nothing here checks it.
        MobclickAgent.onEvent(context, eventId);
    }
}
