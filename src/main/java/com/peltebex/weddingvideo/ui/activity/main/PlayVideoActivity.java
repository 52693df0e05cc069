/*
 * Plays one video full-screen with JCVideoPlayer. startActivity packs the URL, thumbnail and title
 * into extras. setView removes the title bar and sets the fullscreen flag before inflating the
 * layout. initData reads the extras and passes only the URL to the player, and onPause releases
 * every player.
 */
package com.peltebex.weddingvideo.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.peltebex.library.base.progress.BaseActivityProgress;

import com.peltebex.weddingvideo.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 播放视频的Activity
 * 使用的JcVideoPlayer
 */
public class PlayVideoActivity extends BaseActivityProgress {

    private static final String VIDEO_DATA_URL = "video_data_url";
    private static final String VIDEO_DATA_THUMB = "video_data_thumb";
    private static final String VIDEO_DATA_TITLE = "video_data_title";
    private JCVideoPlayer jcVideoPlayer;
    private String mVideoUrl;
    private String mVideoThumb;
    private String mVideoTitle;

    /**
     * The helper keeps the extra keys private to this class, so callers pass plain values.
     */
    public static void startActivity(Context context, String videoUrl, String videoThumb, String videoTitle) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(VIDEO_DATA_URL, videoUrl);
        intent.putExtra(VIDEO_DATA_THUMB, videoThumb);
        intent.putExtra(VIDEO_DATA_TITLE, videoTitle);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView; Android throws if content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);

    }

    @Override
    public void initView() {
        jcVideoPlayer = (JCVideoPlayer) findViewById(R.id.videocontroller1);
    }

    @Override
    public void initData() {
        mVideoUrl = getIntent().getStringExtra(VIDEO_DATA_URL);
        mVideoThumb = getIntent().getStringExtra(VIDEO_DATA_THUMB);
        mVideoTitle = getIntent().getStringExtra(VIDEO_DATA_TITLE);
        jcVideoPlayer.setUp(mVideoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL);

    }

    public void startPlayVideo() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // releaseAllVideos is static and stops every JCVideoPlayer, so playback does not continue
        // after the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
