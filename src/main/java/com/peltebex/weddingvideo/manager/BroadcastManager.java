/*
 * Lazily created singleton that sends plain action broadcasts inside the app.
 */
package com.peltebex.weddingvideo.manager;

import android.content.Context;
import android.content.Intent;

/**
 * 应用内广播（如登录成功 "halo_houselogin_success"）
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    public static synchronized BroadcastManager getInstance() {
        if (instance == null) {
            instance = new BroadcastManager();
        }
        return instance;
    }

    /**
     * Sends the action to the receivers of this app only.
     */
    public void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
