/*
 * Shows a course poster image and offers three actions on it: share to WeChat chat, share to
 * Moments, or save it to the device. The poster data comes from the launching intent, and its URL
 * both fills the cover view and supplies the image shared through the Umeng SDK. Saving hands the
 * displayed cover view to ImageSaver, whose listener shows and closes a progress dialog.
 * shareListener and the sharing flag show a transparent dialog while a share runs and clear it on
 * completion or on resume.
 */
package com.peltebex.weddingvideo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.debug.log.DebugLog;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.share.bean.PosterData;
import com.peltebex.weddingvideo.share.util.ImageSaver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import library.view.LoadingImageView;

/**
 * 课程海报详情
 */

public class ShareCoursePosterActivity extends HaloBaseHttpAppActivity {

    /**
     * Extra key written by start and read by loadData.
     */
    private static final String EXTRA_POSTER_DATA = "poster_data";

    /**
     * Poster from the intent; its poster_url is used both for display and for the shared image.
     */
    private PosterData poster;

    private LoadingImageView coverImage;
    private HLTextView shareWeChatView;
    private HLTextView shareFriendsView;
    private HLTextView saveLocalView;

    /**
     * Puts the poster data in the intent as a Serializable extra and opens this screen through the
     * login-aware navigator.
     */
    public static void start(Activity activity, PosterData poster) {
        Intent intent = new Intent(activity, ShareCoursePosterActivity.class);
        intent.putExtra(EXTRA_POSTER_DATA, poster);

        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_course_poster);
    }

    @Override
    public void initContent() {
        super.initContent();
        coverImage = (LoadingImageView) findViewById(R.id.iv_cover);
        shareWeChatView = (HLTextView) findViewById(R.id.share_wei_chat);
        shareFriendsView = (HLTextView) findViewById(R.id.share_wei_friends);
        saveLocalView = (HLTextView) findViewById(R.id.save_local);
    }

    @Override
    public void onReady() {
        super.onReady();
        shareWeChatView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Shares the poster as an image built from its URL, with no link or text, to a
                // WeChat chat; the Moments button below differs only in the platform.
                UMImage image = new UMImage(ShareCoursePosterActivity.this, poster.poster_url);//网络图片
                new ShareAction(ShareCoursePosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
        shareFriendsView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UMImage image = new UMImage(ShareCoursePosterActivity.this, poster.poster_url);//网络图片
                new ShareAction(ShareCoursePosterActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).withMedia(image).share();
            }
        });
        saveLocalView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Passes the cover view itself, not the poster URL, to ImageSaver; the listener
                // opens a progress dialog on start and closes it with a toast on success or
                // failure.
                ImageSaver.saveImage(ShareCoursePosterActivity.this, coverImage, new ImageSaver.ImageSaveListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在保存图片...");
                        // Thread names are logged so each save callback shows which thread it ran
                        // on.
                        DebugLog.e("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        closeDialog();
                        DebugLog.e("currentThread", "currentThread:success\t" + Thread.currentThread().getName());
                        ToastUtil.show(ShareCoursePosterActivity.this, "保存成功");
                    }

                    @Override
                    public void onFailure(String filePath) {
                        closeDialog();
                        DebugLog.e("currentThread", "currentThread:failed\t" + Thread.currentThread().getName());
                        ToastUtil.show(ShareCoursePosterActivity.this, "保存失败");
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("海报");
        poster = (PosterData) getIntent().getSerializableExtra(EXTRA_POSTER_DATA);
        // The poster URL loads into the cover view at the large image size.
        coverImage.loadImage(poster.poster_url, LoadingImageView.Type.BIG);
    }

    /**
     * Set when a share starts and not reset afterwards; onResume reads it to clear the transparent
     * dialog.
     */
    private boolean sharing = false;
    /**
     * 友盟分享回调
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The transparent dialog can be cancelled for non-WeChat platforms, but not for
            // WeChat, Moments or WeChat Favorites.
            sharing = true;
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE && platform != SHARE_MEDIA.WEIXIN_FAVORITE) {
                showTransparentDialogCancelable(true);
            } else {
                showTransparentDialogCancelable(false);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Result, error and cancel all close the transparent dialog and only log the outcome.
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onResult：" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onError：" + platform + "|Throwable:" + t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onCancel：" + platform);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the Umeng share API so it can complete share flows
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API's resources for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a share has started, each resume clears any transparent dialog still showing.
        if(sharing){
            dismissTransparentDialog();
        }
    }
}
