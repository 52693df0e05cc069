/*
 * Shows the splash layout, then opens MainActivity after a 2000 ms delay posted on a Handler and
 * finishes itself. If the screen is destroyed first, onDestroy removes the pending runnable, so
 * MainActivity is not started.
 */
package com.peltebex.weddingvideo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.peltebex.library.base.BaseActivity;

import com.peltebex.weddingvideo.MainActivity;
import com.peltebex.weddingvideo.R;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {
    private Handler mHandler;
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        mHandler = new Handler();
        mHandler.postDelayed(new splashHandler(), 2000);

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    class splashHandler implements Runnable{

        @Override
        public void run() {
            startActivity(new Intent(getApplication(), MainActivity.class));
            SplashActivity.this.finish();
        }
    }
}
