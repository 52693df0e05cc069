// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (the library is not served by a
// registry). It decodes nothing: it keeps which player is the current one (one plays at a time), passes the
// lifecycle calls to it, and reports the media length a test gives it (setStandInDuration).
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    private GSYBaseVideoPlayer listener;
    private GSYBaseVideoPlayer lastListener;
    private int duration;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /**
     * Test hook of the stand-in (the app never calls it): the length in ms that the stand-in media reports,
     * 0 until set.
     */
    public static void setStandInDuration(int duration) {
        instance().duration = duration;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        this.listener = listener;
    }

    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer lastListener) {
        this.lastListener = lastListener;
    }

    public int getDuration() {
        return duration;
    }

    /** No media player is held by the stand-in, so there is nothing to release. */
    public void releaseMediaPlayer() {
    }

    /** Leaves the fullscreen player of the activity, if one is shown; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        ViewGroup vp = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        View full = vp.findViewById(GSYBaseVideoPlayer.getFullId());
        if (full != null && instance().lastListener() != null) {
            instance().lastListener().onBackFullscreen();
            return true;
        }
        return false;
    }

    public static void onPause() {
        if (instance().listener() != null) {
            instance().listener().onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener() != null) {
            instance().listener().onVideoResume(true);
        }
    }

    public static void releaseAllVideos() {
        if (instance().listener() != null) {
            instance().listener().onCompletion();
        }
        instance().releaseMediaPlayer();
    }
}
