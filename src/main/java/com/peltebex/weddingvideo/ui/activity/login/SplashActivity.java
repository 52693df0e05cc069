/*
 * Shows the splash layout, then after a 2000 ms delay opens MainActivity and finishes itself.
 * onDestroy removes the pending runnable, so leaving the splash early never launches the main
 * screen.
 */
package com.peltebex.weddingvideo.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.peltebex.library.base.BaseActivity;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.MainActivity;

/**
 * 开机加载页
 */
public class SplashActivity extends BaseActivity {

	private Handler handler;
	private splashHandler splashRunnable;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_splash);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		handler = new Handler();
		splashRunnable = new splashHandler();
		handler.postDelayed(splashRunnable, 2000);
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			handler.removeCallbacks(splashRunnable);
		}
		super.onDestroy();
	}

	/**
	 * 定义一个内部类实现Runnable
	 */
	class splashHandler implements Runnable {

		@Override
		public void run() {
			Intent intent = new Intent(getApplication(), MainActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so pressing back in MainActivity
			// does not return here.
			finish();
		}
	}
}
