/*
 * A GSY-based video player for list items that shows a cover image and a remaining-time label,
 * resumes from saved progress, and can show a pay overlay when playback runs to the end. Progress
 * moves through shared state: setProgressAndTime records lastPosition, onCompletion saves it,
 * onAutoCompletion deletes it, and onPrepared reads it back to seek. The controlsPinned flag is
 * set by taps and seek-bar touches and cleared when the UI returns to normal. While it is set, the
 * playing states leave the controls visible. mBottomContainer and mStartButton are set to null in
 * list and floating mode, so code that uses them checks for null first.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.dbhelper.bean.VideoProgressBean;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.VideoProgressDao;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import library.util.tools.TimeUtils;

/**
 * 带封面的视频
 */

public class ListCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;
    TextView smallTimeText;
    String coverUrl;
    int placeholderRes;
    /**
     * Last playback position reported by setProgressAndTime; 0 means nothing to save or delete.
     */
    int lastPosition = 0;

    public LinearLayout overLayout;
    public ImageView restartIcon;
    public ImageView joinUsIcon;
    public TextView priceText;
    public String price;
    public String description;
    public String videoId;

    public ImageView tagNeedPayIcon;

    /**
     * Set through setCanSee; when false, finishing the video shows the pay overlay.
     */
    public boolean canWatch = false;

    public void setCanSee(boolean can) {
        this.canWatch = can;
    }

    public void setTagNeedPay(int visibility) {
        // Usable after construction, since init has already looked up tagNeedPayIcon.
        tagNeedPayIcon.setVisibility(visibility);
    }

    public ListCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListCoverVideo(Context context) {
        super(context);
    }

    public ListCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        // The thumbnail is shown only when the player has not started or has failed: state -1,
        // normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // The bottom controls are hidden and dropped in list mode. Later overrides test
        // mBottomContainer for null before touching it.
        mBottomContainer.setVisibility(GONE);
        mBottomContainer = null;
        smallTimeText = (TextView) findViewById(R.id.tv_small_time);
        overLayout = (LinearLayout) findViewById(R.id.ll_over);
        restartIcon = (ImageView) findViewById(R.id.iv_restart);
        joinUsIcon = (ImageView) findViewById(R.id.iv_joinus);
        priceText = (TextView) findViewById(R.id.tv_price);
        tagNeedPayIcon = (ImageView) findViewById(R.id.iv_tag_need_pay);
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }


    public void loadCover(String url, int placeholder) {
        // The URL and placeholder are kept so that the fullscreen copy of this player can load the
        // same cover.
        coverUrl = url;
        placeholderRes = placeholder;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .centerCrop()
                .error(placeholder)
                .placeholder(placeholder)
                .into(thumbImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The base class returns a separate fullscreen player, which receives this player's cover.
        // The bottom bar is shown only if this player still holds one.
        ListCoverVideo listCoverVideo = (ListCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        listCoverVideo.loadCover(coverUrl, placeholderRes);
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(VISIBLE);
        }
        return listCoverVideo;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // After leaving fullscreen, the bottom bar is hidden and dropped again to match list mode.
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (mBottomContainer != null) {
            mBottomContainer.setVisibility(GONE);
            mBottomContainer = null;
        }
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ListCoverVideo listCoverVideo = (ListCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The floating small-window copy gets no start button.
        listCoverVideo.mStartButton.setVisibility(GONE);
        listCoverVideo.mStartButton = null;
        return listCoverVideo;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first rendered frame hides the cover. It uses setVisibility directly because
        // setViewShowState below ignores requests to hide the thumbnail.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Shows time remaining rather than elapsed. For example, a total of 90000 and a current
        // time of 30000 formats 60000.
        smallTimeText.setText(TimeUtils.formatDuration(totalTime - currentTime));
        lastPosition = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Saves only a nonzero position, then resets it so a second completion call does not save
        // again.
        if (this.lastPosition != 0) {
            Log.e("VideoProgress", mOriginUrl + ":" + this.lastPosition + "/" + getDuration());
            VideoProgressDao.getInstance().saveProgress(getContext(), new VideoProgressBean(mOriginUrl, this.lastPosition));
            lastPosition = 0;
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Playing to the end clears the saved progress, so the next play starts from the
        // beginning. The pay overlay appears only when the user cannot watch.
        if (this.lastPosition != 0) {
            Log.e("VideoProgress", "auto:" + mOriginUrl + ":" + this.lastPosition + "/" + getDuration());
            VideoProgressDao.getInstance().deleteProgress(getContext(), mOriginUrl);
            lastPosition = 0;
            if (!canWatch){
                showPayPrompt();
            }
        }
    }

    @Override
    public void onPrepared() {
        // Stored progress is turned into a start seek before the base class finishes preparing. It
        // is clamped to the duration: a stored 120000 with a duration of 100000 seeks to 100000.
        int progress = VideoProgressDao.getInstance().queryProgress(getContext(), mOriginUrl);
        if (progress != 0) {
            setSeekOnStart(progress > getDuration() ? getDuration() : progress);
        }
        Log.e("VideoProgress", "" + progress);
        super.onPrepared();
    }

    public void setOnBackgrountClickListener(OnClickListener onClickListener) {
        // The listener is attached to both surfaces only when all three are non-null; otherwise
        // nothing changes.
        if (mTextureViewContainer != null && mThumbImageViewLayout != null && onClickListener != null) {
            mTextureViewContainer.setOnClickListener(onClickListener);
            mThumbImageViewLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Lets any view change except hiding the thumbnail, so base-class state changes can show
        // the cover but never hide it.
        if (view != mThumbImageViewLayout || visibility == VISIBLE) {
            super.setViewShowState(view, visibility);
        }
    }

    /**
     * True after a tap toggle or seek-bar touch; changeUiToNormal clears it.
     */
    protected boolean controlsPinned;

    @Override
    protected void onClickUiToggle() {
        // In locked fullscreen a tap only reveals the lock button, and the controls stay as they
        // are.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        controlsPinned = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        controlsPinned = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        // Preparing always hides the bottom bar and start button, whether or not the controls are
        // pinned.
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Hides the controls only while the user has not pinned them by tapping or seeking.
        if (!controlsPinned) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!controlsPinned) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controlsPinned = true;
        super.onStartTrackingTouch(seekBar);
    }

    private void initListeners() {
        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the player underneath.
        overLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        restartIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart hides the pay overlay and starts playback again from the start logic.
                overLayout.setVisibility(GONE);
                startPlayLogic();
            }
        });
        overLayout.setVisibility(GONE);
        joinUsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for these casts. Logged-in users go to the VIP
                // page, and everyone else goes to login.
                if (UserLoginBean.isLogin()) {
                    VIPOpenOrContinueActivity.launchVipPage((Activity) getContext(), "");
                } else {
                    LoginGuard.getInstance().startLogin((Activity) getContext(), "", "", "", "", "");
                }
            }
        });
        // Adds underlining to whatever paint flags the price text already has.
        priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        priceText.getPaint().setAntiAlias(true);//抗锯齿
    }

    private void showPayPrompt() {
        overLayout.setVisibility(VISIBLE);
        // Shows the price followed by the purchase suffix, so "9.9" reads "9.9元购买本视频". The tap
        // goes to the callback given to setPayInfo.
        priceText.setText(this.price + "元购买本视频");
        priceText.setOnClickListener(payCallback);
    }

    private OnSingleClickListener payCallback;

    /**
     * Call this before playback ends, because showPayPrompt reads price and payCallback at that
     * moment.
     */
    public void setPayInfo(String price, OnSingleClickListener callback) {
        this.payCallback = callback;
        this.price = price;
    }
}
