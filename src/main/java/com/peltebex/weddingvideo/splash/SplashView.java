/*
 * Callbacks the splash screen exposes so its presenter can run the login check.
 */
package com.peltebex.weddingvideo.splash;

import com.tencent.qcloud.presentation.viewfeatures.MvpView;

public interface SplashView extends MvpView {

    void onLoggedIn();

    boolean isLoggedIn();

    void onNotLoggedIn();
}
