/*
 * A login landing screen with a looping background video. It offers quick login, phone-code login
 * through LoginActivity, and the user agreement page. startWithIntent marks the LoginGuard session
 * invalid and passes on analytics extras and an optional follow-up Intent; onDestroy clears the
 * flag. A LogoutEvent received over EventBus closes the screen. Video playback starts in onResume
 * and stops in onStop.
 */
package com.peltebex.weddingvideo.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.eventbusbean.LogoutEvent;
import com.peltebex.weddingvideo.login.LoginQuickActivity;
import com.peltebex.weddingvideo.manager.LoginGuard;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginHomeActivity extends HaloBaseHttpAppActivity {
    private HLTextView phoneLoginView;
    private TextView quickLoginView;
    private CustomVideoView videoView;
    private String pageType;
    private String courseName;
    private String courseNum;
    private String starName;
    private String activityName;
    private HLTextView privacyView;
    private ImageView logoImageView;

    /**
     * Opens the screen without a follow-up screen by passing a null intent to startWithIntent.
     */
    public static void start(Context context, String pageType, String courseName, String courseNum, String starName, String activityName) {
        startWithIntent(context, null, pageType, courseName, courseNum, starName, activityName);
    }

    public static void startWithIntent(Context context, Intent intent, String pageType, String courseName, String courseNum, String starName, String activityName) {
        // Set to true for as long as this screen exists; onDestroy sets it back to false.
        LoginGuard.getInstance().setSessionInvalid(true);
        Intent loginIntent = new Intent(context, LoginHomeActivity.class);
        loginIntent.putExtra("page_type", pageType);
        loginIntent.putExtra("course_name", courseName);
        loginIntent.putExtra("course_num", courseNum);
        loginIntent.putExtra("star_name", starName);
        loginIntent.putExtra("activity_name", activityName);
        if (intent != null) {
            loginIntent.putExtra("targetIntent", intent);
        }
        context.startActivity(loginIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_home);
    }


    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void initContent() {
        super.initContent();
        // Turns on EventBus use in the base class, which onCloseEvent relies on to receive
        // LogoutEvent.
        setUseEventBus(true);
        quickLoginView = (TextView) findViewById(R.id.tv_qucik);
        phoneLoginView = (HLTextView) findViewById(R.id.tv_ver);
        privacyView = (HLTextView) findViewById(R.id.tv_private);
        videoView = (CustomVideoView) findViewById(R.id.cvv_main);
        logoImageView = (ImageView) findViewById(R.id.iv_text);
        // All five extras are copied into fields. Of them, only pageType is passed on, to
        // LoginActivity.
        if (getIntent() != null) {
            this.pageType = getIntent().getStringExtra("page_type");
            this.courseName = getIntent().getStringExtra("course_name");
            this.courseNum = getIntent().getStringExtra("course_num");
            this.starName = getIntent().getStringExtra("star_name");
            this.activityName = getIntent().getStringExtra("activity_name");
        }
        quickLoginView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The quick-login screen takes no extras, so both branches open it the same way.
                if (getIntent() != null && getIntent().getParcelableExtra("targetIntent") != null && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                    LoginQuickActivity.start(LoginHomeActivity.this);
                } else {
                    LoginQuickActivity.start(LoginHomeActivity.this);
                }
            }
        });
        phoneLoginView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes the follow-up Intent and pageType on to LoginActivity, which starts that
                // Intent after a login.
                if (getIntent() != null && getIntent().getParcelableExtra("targetIntent") != null && getIntent().getParcelableExtra("targetIntent") instanceof Intent) {
                    LoginActivity.startWithIntent(LoginHomeActivity.this, (Intent) getIntent().getParcelableExtra("targetIntent"), pageType);
                } else {
                    LoginActivity.start(LoginHomeActivity.this, pageType);
                }
            }
        });
        privacyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BridgeWebViewActivity.startBridgeWebPage(LoginHomeActivity.this, "http://static.example/college/html/agreement.html", "示例课堂用户使用协议");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in startWithIntent.
        LoginGuard.getInstance().setSessionInvalid(false);
    }
    /**
     * Runs on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(LogoutEvent event) {
        finish();
    }

    @Override
    protected boolean isImmersionEnabled() {
        return false;
    }

    // 循环播放登录页背景视频
    private void playLoginVideo() {
        if (videoView == null) {
            return;
        }
        // Plays a raw resource through an android.resource URI built from this app's package name
        // and a fixed resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131558400"));
        videoView.start();
        // Restarting on completion makes the video loop.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from starting the video is caught and dropped; the screen then stays up
        // without video.
        try {
            playLoginVideo();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        if (videoView != null) {
            // Playback is released on stop. onResume then sets the URI again, so the video
            // restarts from the beginning.
            videoView.stopPlayback();
        }
        super.onStop();
    }

}
