/*
 * Confirms a single-video purchase. It shows the title and play length passed as intent extras by
 * PayForSingleVideoActivity, and its button opens VideoDetailActivity for the bought video id.
 * start only fills the three extras; initView reads them back under the same keys before initData
 * formats them.
 */
package com.peltebex.weddingvideo.ui.userinfo.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.video.activity.VideoDetailActivity;

import cn.peltebex.library.base.activity.TitleBaseActivity;

public class PaySuccessActivity extends TitleBaseActivity {

    private static final String VIDEO_TITLE_KEY = "video_title";
    private static final String VIDEO_ID_KEY = "video_id";
    /**
     * The key string must stay identical between start and initView, or the length extra is lost.
     */
    private static final String VIDEO_LENGTH_KEY = "video_lenght";
    private String videoTitle;
    private String videoLength;
    private String videoId;
    private TextView titleView;
    private TextView lengthView;
    private Button openButton;

    public static void start(Activity activity, String videoTitle, String videoId, String videoLength) {
        Intent intent = new Intent(activity, PaySuccessActivity.class);
        intent.putExtra(VIDEO_TITLE_KEY, videoTitle);
        intent.putExtra(VIDEO_ID_KEY, videoId);
        intent.putExtra(VIDEO_LENGTH_KEY, videoLength);
        activity.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void initView() {
        super.initView();
        videoTitle = getIntent().getStringExtra(VIDEO_TITLE_KEY);
        videoId = getIntent().getStringExtra(VIDEO_ID_KEY);
        videoLength = getIntent().getStringExtra(VIDEO_LENGTH_KEY);
        titleView = (TextView) findViewById(R.id.tv_video_title);
        lengthView = (TextView) findViewById(R.id.tv_video_length);
        openButton = (Button) findViewById(R.id.btn_member_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(videoTitle)) {
            titleView.setText(videoTitle);
        }
        if (!TextUtils.isEmpty(videoLength)) {
            // Treats the first two characters as minutes and drops one leading zero: "05..." shows
            // 5 and "12..." shows 12. A non-empty value needs at least two characters for
            // substring to succeed.
            if (videoLength.substring(0, 1).equals("0")) {
                lengthView.setText("播放时长:" + videoLength.substring(1, 2) + "分钟");
            } else {
                lengthView.setText("播放时长:" + videoLength.substring(0, 2) + "分钟");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_member_open:
                // Opens the detail screen by id without finishing this one.
                VideoDetailActivity.start(this, videoId);
                break;
        }
    }
}
