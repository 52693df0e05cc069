/*
 * Plays one video full screen. start puts the URL, thumbnail and title into the launching intent.
 * setView removes the title bar and sets full screen before it inflates the layout. initView finds
 * the player, and initData reads the extras back and gives the player the URL and title. Pausing
 * the screen releases the players.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.weddingvideo.R;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 播放视频
 */

public class PlayVideoActivity extends TitleBaseActivity {
    /**
     * start and initData share these three keys. If one side changes a key and the other doesn't,
     * getStringExtra returns null for that extra.
     */
    private static final String URL_EXTRA = "video_data_url";
    private static final String THUMB_EXTRA = "video_data_thumb";
    private static final String TITLE_EXTRA = "video_data_title";
    private JCVideoPlayer videoPlayer;
    private String videoUrl;
    private String thumbUrl;
    private String videoTitle;

    public static void start(Context context, String url, String thumb, String title) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(THUMB_EXTRA, thumb);
        intent.putExtra(TITLE_EXTRA, title);
        context.startActivity(intent);
    }


    /**
     * Android only accepts requestWindowFeature before content is added, so both window calls must
     * stay ahead of setContentView.
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        //隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);
    }

    @Override
    public void initView() {
        videoPlayer = (JCVideoPlayer) findViewById(R.id.videocontroller1);
    }

    @Override
    public void initData() {
        videoUrl = getIntent().getStringExtra(URL_EXTRA);
        thumbUrl = getIntent().getStringExtra(THUMB_EXTRA);
        videoTitle = getIntent().getStringExtra(TITLE_EXTRA);
        // videoPlayer is assigned in initView, so this call depends on initView having run first.
        videoPlayer.setUp(videoUrl, 2, videoTitle);
    }

    public void doNothing() {
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The call is static and takes no player, so it is not tied to videoPlayer.
        JCVideoPlayer.releaseAllVideos();
    }


}
