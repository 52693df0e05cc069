/*
 * Extends the GSY standard player for a detail page. It keeps a cover image up until the video
 * surface starts drawing, hides the controls during playback unless the user has touched them, and
 * shows its own error panel. It switches between definitions from a label/URL list, resuming at
 * the same position, and gates the start button on purchase. Start and end analytics events are
 * sent around playback. The last reported position is kept so that completion either saves resume
 * progress or, on automatic completion, deletes it. startWindowFullscreen copies the cover and
 * definition state into the new fullscreen player, because that is a separate instance.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.dbhelper.bean.VideoProgressBean;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.VideoDefinitionPrefs;
import com.peltebex.weddingvideo.manager.VideoProgressDao;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import library.util.net.NetworkUtils;

public class DetailCoverVideo extends StandardGSYVideoPlayer {

    public DetailCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailCoverVideo(Context context) {
        super(context);
    }

    public DetailCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    /**
     * Updated on every progress tick. A nonzero value means playback has reported progress since
     * the last completion, and the completion handlers reset it to 0 so their work runs once per
     * playback.
     */
    public int lastPosition = 0;
    private Guest guest;
    public String videoType;
    ImageView thumbImage;
    String thumbUrl;
    int thumbPlaceholderRes;
    /**
     * When false, clickStartIcon refuses to start playback and shows a toast instead.
     */
    public boolean canSee = true;

    public Guest getGuest() {
        return guest;
    }

    public void setGuest(Guest guest) {
        this.guest = guest;
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    /**
     * The container for the "over" state of the player.
     */
    public LinearLayout overLayout;
    /**
     * Reference to the "restart" button on the video player.
     */
    public ImageView restartView;
    /**
     * Reference to the "joinus" button on the video player.
     */
    public ImageView joinUsView;
    /**
     * Reference to the price text on the video player.
     */
    public TextView priceView;


    /**
     * 播放出错时显示的布局
     */
    private LinearLayout errorLayout;
    /**
     * 播放出错时显示的错误信息
     */
    private TextView errorInfoView;
    /**
     * 播放出错时显示的重试按钮
     */
    private TextView retryView;

    /**
     * 切换尺寸按钮
     */
    private TextView switchSizeView;

    /**
     * The cover layout is made visible only in the unset (-1), normal or error states. The error
     * panel starts hidden, and its retry button restarts playback through startPlayLogic.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        overLayout = (LinearLayout) findViewById(R.id.ll_over);
        restartView = (ImageView) findViewById(R.id.iv_restart);
        joinUsView = (ImageView) findViewById(R.id.iv_joinus);
        priceView = (TextView) findViewById(R.id.tv_price);


        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        errorInfoView = (TextView) findViewById(R.id.tv_error_info);
        retryView = (TextView) findViewById(R.id.tv_retry);

        switchSizeView = (TextView) findViewById(R.id.switchSize);
        switchSizeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });

        bindOverlayActions();

        errorLayout.setVisibility(View.GONE);
        retryView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startPlayLogic();
            }
        });

        setDialogProgressBar(ContextCompat.getDrawable(getContext(), R.drawable.dialog_progress));
        setDialogVolumeProgressBar(ContextCompat.getDrawable(getContext(), R.drawable.dialog_progress_vol));
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        if (mDialogSeekTime != null) {
            mDialogSeekTime.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_main_color));
        }
    }

    @Override
    public void startPlayLogic() {

        // An empty URL or no network goes straight to the error state without calling super, so no
        // analytics start events are sent for playback that cannot begin.
        if (TextUtils.isEmpty(mUrl) || !NetworkUtils.isNetworkAvailable(getContext())) {
            setStateAndUi(CURRENT_STATE_ERROR);
        } else {
            if (guest != null) {
                AnalyticsEvents.beginVideoPlay(getContext(), videoType, mTitle, guest.id, guest.name);
            }
            AnalyticsEvents.beginCoursePlayTime(getContext(), mTitle, "");
            super.startPlayLogic();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void seekTo(long time) {
        super.seekTo(time);
    }

    /**
     * The URL and placeholder are stored so that startWindowFullscreen can load the same cover
     * into the fullscreen copy. The placeholder is used both while loading and when loading fails.
     */
    public void setThumb(String url, int placeHolder) {
        thumbUrl = url;
        thumbPlaceholderRes = placeHolder;
        Glide.with(getContext().getApplicationContext())
                .load(url).centerCrop()
                .error(placeHolder)
                .placeholder(placeHolder)
                .into(thumbImage);
    }

    /**
     * The fullscreen player is a new instance, so the cover, the definition list and the selected
     * index are copied onto it. The list itself is shared, not duplicated.
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        DetailCoverVideo v = (DetailCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        v.setThumb(thumbUrl, thumbPlaceholderRes);
        v.selectedIndex = selectedIndex;
        v.videoList = videoList;
        v.updateSwitchLabel();
        return v;
    }

    /**
     * Does nothing until the video has played once; otherwise it reads the label at selectedIndex,
     * so the list must hold that index.
     */
    private void updateSwitchLabel() {
        if (!mHadPlay) {
            return;
        }
        switchSizeView.setText(videoList.get(selectedIndex).getLabel());
    }

    /**
     * The small floating window drops its start button and clears the reference to it.
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        DetailCoverVideo v = (DetailCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        v.mStartButton.setVisibility(GONE);
        v.mStartButton = null;
        return v;

    }

    /**
     * The cover is hidden only here, once the surface has been updated, which is why
     * setViewShowState refuses to hide it.
     */
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Requests to show the cover still pass through to the base class.
     */
    @Override
    protected void setViewShowState(View view, int visibility) {
        //封面不通过这里隐藏
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        lastPosition = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    /**
     * A manual completion with progress recorded saves the last position under the original URL
     * for a later resume, then closes the analytics events.
     */
    @Override
    public void onCompletion() {
        super.onCompletion();
        if (lastPosition != 0) {
            VideoProgressDao.getInstance().saveProgress(getContext(), new VideoProgressBean(mOriginUrl, lastPosition));
            if (guest != null) {
                AnalyticsEvents.endVideoPlay(getContext(), videoType, mTitle, guest.id, guest.name);
            }
            AnalyticsEvents.endCoursePlayTime(getContext(), mTitle, videoType);
            lastPosition = 0;
        }

    }

    /**
     * Ends the analytics events on every pause. Unlike the completion handlers, this does not
     * check lastPosition.
     */
    @Override
    public void onVideoPause() {
        super.onVideoPause();
        if (guest != null) {
            AnalyticsEvents.endVideoPlay(getContext(), videoType, mTitle, guest.id, guest.name);
        }
        AnalyticsEvents.endCoursePlayTime(getContext(), mTitle, videoType);
    }

    /**
     * Reaching the end of the video clears any saved resume progress for this URL instead of
     * saving it.
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (lastPosition != 0) {
            VideoProgressDao.getInstance().deleteProgress(getContext(), mOriginUrl);
            if (guest != null) {
                AnalyticsEvents.endVideoPlay(getContext(), videoType, mTitle, guest.id, guest.name);
            }
            AnalyticsEvents.endCoursePlayTime(getContext(), mTitle, videoType);
            lastPosition = 0;
        }
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();

    }

    @Override
    protected void backToNormal() {
        super.backToNormal();
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    /**
     * Set when the user taps the player or starts dragging the seek bar, and cleared in
     * changeUiToNormal. While it is set, the playing and buffering states leave the bottom bar and
     * start button visible.
     */
    protected boolean userInteracting;

    /**
     * In locked fullscreen, a tap only shows the lock button and does not mark interaction.
     */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userInteracting = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        userInteracting = false;
        errorLayout.setVisibility(View.GONE);
    }

    // 准备播放界面
    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    // 正在播放
    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userInteracting) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    /**
     * With network, the message ends in "1002" when mUrl is empty and "1001" otherwise. Without
     * network, a separate message is used. The message goes to both the panel text and a toast.
     */
    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        // 视频播放出错时
        String errorInfo;
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            errorInfo = "视频出错了-";
            errorInfo += TextUtils.isEmpty(mUrl) ? "1002" : "1001";
            errorInfo += " o(╥﹏╥)o";
        } else {
            errorInfo = "网络走丢了 o(╥﹏╥)o";
        }
        errorInfoView.setText(errorInfo);
        ToastUtil.show(PelteBexApplication.getInstance(), errorInfo);
        errorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the bottom bar and start button even if the user has interacted.
     */
    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userInteracting = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_video_layout_cover;
    }

    private OnSingleClickListener buyClickListener;

    /**
     * Each pair's label is shown on the switch button, and its subtitle holds the URL to play.
     */
    private List<LabelValuePair> videoList = new ArrayList<>();
    private int selectedIndex = 0;
    private boolean hasSwitched = false;

    /**
     * Must be called after init, since it writes to switchSizeView, and selectedIndex must be a
     * valid index into the list.
     */
    public void setVideoList(List<LabelValuePair> videoList, int selectedIndex) {
        this.videoList = videoList;
        this.selectedIndex = selectedIndex;
        switchSizeView.setText(videoList.get(selectedIndex).getLabel());
    }

    /**
     * Opens only after the video has played once. Picking the current entry, or picking while
     * neither playing nor paused, changes nothing.
     */
    private void showSwitchDialog() {
        if (!mHadPlay) {
            return;
        }
        SwitchVideoTypeDialog switchVideoTypeDialog =
                new SwitchVideoTypeDialog(getContext());
        switchVideoTypeDialog.populate(videoList, new SwitchVideoTypeDialog.OnVideoTypeSelectedListener() {
            @Override
            public void onItemSelected(final int position) {

                String label = videoList.get(position).getLabel();

                if (selectedIndex != position && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {

                    final String url = videoList.get(position).getSubtitle();
                    onVideoPause();

                    // The position is captured before the player is released, so the new URL can
                    // start at the same point through setSeekOnStart.
                    final long currentPosition = mCurrentPosition;
                    getGSYVideoManager().releaseMediaPlayer();
                    cancelProgressTimer();
                    hideAllWidget();

                    // The new source is set up 500ms after the release. The label, the index and
                    // the saved definition preference are updated at once, before the delayed
                    // restart runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setUp(url, mCache, mCachePath, mTitle);
                            setSeekOnStart(currentPosition);
                            startPlayLogic();
                            cancelProgressTimer();
                            hideAllWidget();

                        }
                    }, 500);

                    switchSizeView.setText(label);
                    selectedIndex = position;
                    VideoDefinitionPrefs.saveDefinition(getContext(), position);
                }
            }
        });
        switchVideoTypeDialog.show();
    }

    /**
     * Also hides the overlay initially and underlines the price text.
     */
    private void bindOverlayActions() {
        // 拦截点击，不让其传到播放器
        overLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The restart button replays the video.
        restartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                overLayout.setVisibility(GONE);
                startPlayLogic();
            }
        });
        overLayout.setVisibility(GONE);
        // Logged-in users open the VIP page, others are sent to log in.
        joinUsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting getContext() to Activity requires the player to be inflated with an
                // Activity context.
                if (UserLoginBean.isLogin()) {
                    VIPOpenOrContinueActivity.launchVipPage((Activity) getContext(), "");
                } else {
                    LoginGuard.getInstance().startLogin((Activity) getContext(), "",
                            "", "", "", "");
                }
            }
        });

        priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        priceView.getPaint().setAntiAlias(true);//抗锯齿

    }

    /**
     * Reads the price and buy listener supplied by setBuyInfo, so that call has to come first.
     */
    private void showBuyOverlay() {
        overLayout.setVisibility(VISIBLE);
        priceView.setText(price + "元购买本视频");
        priceView.setOnClickListener(buyClickListener);
    }

    public String price;

    public void setBuyInfo(String price, OnSingleClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
        this.price = price;
    }

    /**
     * The base start logic runs only while canSee is true.
     */
    @Override
    protected void clickStartIcon() {
        if (canSee) {
            super.clickStartIcon();
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "您还未购买该课程");
        }
    }

}
