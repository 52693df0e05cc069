package com.peltebex.weddingvideo.manager;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.weddingvideo.homepage.HomePageActivity;

/**
 * 回到首页
 */
public class MainNavigator {

    /**
     * Brings the main screen back to the top, closing the screens above it, or starts it.
     */
    public static void startMain(Activity activity) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
