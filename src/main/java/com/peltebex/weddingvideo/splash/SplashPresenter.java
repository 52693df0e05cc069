/*
 * Waits one second on the calling thread's looper, then asks the view whether the user is signed
 * in and calls onLoggedIn or onNotLoggedIn. release detaches the view, so a check that is still
 * pending does nothing.
 */
package com.peltebex.weddingvideo.splash;

import android.os.Handler;

public class SplashPresenter {

    private SplashView view;

    public SplashPresenter(SplashView splashView) {
        view = splashView;
    }

    public void scheduleLoginCheck() {
        // 延迟一秒后检查登录状态
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                if (view.isLoggedIn()) {
                    view.onLoggedIn();
                } else {
                    view.onNotLoggedIn();
                }
            }
        }, 1000);
    }

    public void release() {
        if (view != null) {
            view = null;
        }
    }
}
