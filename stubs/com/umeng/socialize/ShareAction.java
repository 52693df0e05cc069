// Stand-in for the Umeng Share SDK's com.umeng.socialize.ShareAction, in both the 5.x shape (withTitle,
// withTargetUrl, withFollow) and the 6.x shape (withMedia of UMWeb/UMMin). Nothing leaves the machine: share()
// logs what was to be shared, reports onStart, then answers as the user would: onResult (shared, the default)
// or onCancel, as set by setStandInAnswer. open() shows no board; when the user shares, the first platform of
// the display list is chosen.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private static boolean standInShares = true;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private String follow;
    private BaseMediaObject media;
    private SHARE_MEDIA[] displayList;
    private ShareBoardlistener shareboardListener;

    /**
     * Test hook of the stand-in (the app never calls it): how the user answers every later share,
     * true = shares (onResult, the default), false = cancels (onCancel).
     */
    public static void setStandInAnswer(boolean userShares) {
        standInShares = userShares;
    }

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withFollow(String follow) {
        this.follow = follow;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener shareboardListener) {
        this.shareboardListener = shareboardListener;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share to " + platform + ": title=" + title + " text=" + text + " media=" + media
                + " targetUrl=" + targetUrl + " follow=" + follow);
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final boolean shares = standInShares;
        listener.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shares) {
                    listener.onResult(target);
                } else {
                    listener.onCancel(target);
                }
            }
        });
    }

    public void open() {
        Log.i("ShareAction", "open share board");
        if (!standInShares || shareboardListener == null || displayList == null || displayList.length == 0) {
            return;
        }
        final ShareBoardlistener listener = shareboardListener;
        final SHARE_MEDIA choice = displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onclick(new SnsPlatform(choice), choice);
            }
        });
    }
}
