/*
 * Picks one video in a RecyclerView to auto-play once scrolling stops. Callers feed
 * updateVisibleRange while scrolling and handleScrollStateChanged on state changes; an idle state
 * runs playVisibleVideo. That scan takes the first child whose video view is fully visible
 * vertically and idle, then posts a PlayRunnable on the handler after 400 ms, keeping at most one
 * pending in playRunnable. When it runs, the runnable checks that the view's vertical center lies
 * in the screenTop to screenBottom band and hands it to tryStartPlay, which applies the overlay
 * check and the auto-play setting.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

public class VideoAutoPlayHelper {
    private int firstVisibleIndex = 0;
    private int lastVisibleIndex = 0;
    private int visibleCount = 0;
    private int videoViewId;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * helper; both posting and removeCallbacks use this one handler.
     */
    private Handler handler = new Handler();
    /**
     * The screen-coordinate band a video's vertical center must fall inside for the delayed start
     * to go ahead; both bounds are inclusive.
     */
    private int screenTop;
    private int screenBottom;
    private PlayRunnable playRunnable;

    public VideoAutoPlayHelper(int videoViewId, int screenTop, int screenBottom) {
        this.videoViewId = videoViewId;
        this.screenTop = screenTop;
        this.screenBottom = screenBottom;
    }

    public void handleScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state triggers a scan, so dragging and settling never start playback.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisibleVideo(recyclerView);
        }
    }


    //开始播放视频
    //需要坐标来判断当前视频是不是在屏幕中央
    private class PlayRunnable implements Runnable {

        ListCoverVideo video;

        public PlayRunnable(ListCoverVideo video) {
            this.video = video;
        }

        @Override
        public void run() {
            // Clears the field only if it still points here, so a newer runnable posted meanwhile
            // is kept, and a later idle event may schedule this same view again.
            if (playRunnable == this) {
                playRunnable = null;
            }
            if (video != null) {
                int[] location = new int[2];
                video.getLocationOnScreen(location);
                // For example, a 400 px tall view at screen y 300 gives 500, which starts only if
                // screenTop ≤ 500 ≤ screenBottom.
                int centerY = video.getHeight() / 2 + location[1];
                if (centerY < screenTop || centerY > screenBottom) {
                    //非中央
                } else {
                    tryStartPlay(video, video.getContext());
                }
            }
        }
    }

    /**
     * 设置视频是否要根据设置开始播放
     */
    private void tryStartPlay(ListCoverVideo videoDetailPlayer, Context context) {
        if (videoDetailPlayer.overLayout.getVisibility() == View.VISIBLE) {
            //覆盖层可见时不自动播放
            return;
        }
        // Setting 0 starts unconditionally and 1 starts only on Wi-Fi; any other value starts
        // nothing. The setting is read through the application instance, not the passed context.
        if (AutoPlaySettings.getAutoPlaySetting(PelteBexApplication.getInstance()) == 0) {
            //自动播放
            videoDetailPlayer.startPlayLogic();
        } else if (AutoPlaySettings.getAutoPlaySetting(PelteBexApplication.getInstance()) == 1) {
            //仅在wifi下自动播放
            if (CommonUtil.isWifiConnected(context)) {
                videoDetailPlayer.startPlayLogic();
            }
        }

    }

    /**
     * 统计滚动过程中的数据
     */
    public void updateVisibleRange(RecyclerView recyclerView, int firstVisibleItem, int lastVisibleItem, int lastChildIndex) {
        firstVisibleIndex = firstVisibleItem;
        lastVisibleIndex = lastVisibleItem;
        // lastChildIndex is zero-based: 3 gives a count of 4, so the scan checks children 0 to 3.
        visibleCount = lastChildIndex + 1;
    }

    //滚动停止后,播放可视区域中完全显示的视频
    void playVisibleVideo(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager llm = recyclerView.getLayoutManager();
        boolean isComplete = false;
        ListCoverVideo video = null;
        Log.e("PlayRunnable", "visibleCount:" + visibleCount);
        for (int i = 0; i < visibleCount; i++) {
            Log.e("PlayRunnable", "i:" + i + "|" + llm.getChildAt(i));
            if (llm.getChildAt(i) != null && llm.getChildAt(i).findViewById(videoViewId) != null) {
                video = (ListCoverVideo) llm.getChildAt(i).findViewById(videoViewId);
                Rect rect1 = new Rect();
                video.getLocalVisibleRect(rect1);
                int h1 = video.getHeight();
                Log.e("PlayRunnable", rect1.top + "|" + rect1.bottom + "|" + h1);
                // The rect is in the view's own coordinates, so top 0 and bottom equal to height
                // mean no vertical clipping; a 300 px view with 50 px cut off at the top yields
                // top 50 and is passed over.
                if (rect1.top == 0 && rect1.bottom == h1) {
                    //完全显示才自动播放；状态 0 为普通状态，7 为错误状态
                    if (video.getCurrentPlayer().getCurrentState() != 0
                            && video.getCurrentPlayer().getCurrentState() != 7) {
                        //已经在播放或加载，不再处理
                        break;
                    } else {
                        // The first fully visible video ends the scan either way; if it is busy,
                        // isComplete stays false and nothing is scheduled, even when a later child
                        // would qualify.
                        isComplete = true;
                        break;
                    }
                }
            }
        }

        if (video == null || !isComplete) {
            //没有全显示则不自动播放
            //没有这些控件则无法自动播放
            return;
        }
        // A pending start for another view is cancelled first. If it targets this same view, it
        // is left pending, so two idle events for one view within the delay keep one start.
        if (playRunnable != null) {
            ListCoverVideo currentVideoView = playRunnable.video;
            if (currentVideoView == video) {
                //如果是重复的就跳过，避免重复加载;
                return;
            }
            handler.removeCallbacks(playRunnable);
            playRunnable = null;
        }
        playRunnable = new PlayRunnable(video);
        handler.postDelayed(playRunnable, 400);
    }


    /**
     * With no network only a toast is shown; otherwise a dialog asks first, and only the positive
     * button starts playback.
     */
    private void showNotWifiDialog(final ListCoverVideo video, Context context) {
        if (!NetworkUtils.isAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.no_net), Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(context.getResources().getString(R.string.tips_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        video.startPlayLogic();
                    }
                });
        builder.setNegativeButton(context.getResources().getString(R.string.tips_not_wifi_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }
}
