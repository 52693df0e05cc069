/*
 * Share sheet built on BaseDialog that routes taps on three share targets to a SharePanelListener
 * and closes itself when cancel is tapped. initView makes this dialog the click handler for the
 * three share views and the cancel view. onShown then shows or hides the two friend-related rows
 * according to the flag given at construction. Nothing in this dialog closes it after a share
 * callback, so closing is up to the listener.
 */
package com.peltebex.weddingvideo.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;

/**
 * 分享弹窗
 */
public class SharePanelDialog extends BaseDialog {

    private SharePanelListener listener;
    /**
     * When false, onShown hides the friends and collection rows.
     */
    private boolean showShareFriends = false;


    /**
     * The flag is stored for onShown; the title and style go to BaseDialog.
     */
    public SharePanelDialog(Activity context, String title, int resStyle, boolean showShareFriends, SharePanelListener listener) {
        super(context, title, resStyle);

        this.showShareFriends = showShareFriends;
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        //微信好友
        ViewUtils.findView(view, R.id.share_wei_friends).setOnClickListener(this);
        //微信朋友圈
        ViewUtils.findView(view, R.id.share_wei_chat).setOnClickListener(this);
        //微博
        ViewUtils.findView(view, R.id.share_sina).setOnClickListener(this);
        //取消
        ViewUtils.findView(view, R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onShown() {
        // GONE removes the rows from the layout entirely rather than leaving empty space where
        // they were.
        if (showShareFriends) {
            ViewUtils.findView(contentView, R.id.rl_share_wei_friends).setVisibility(View.VISIBLE);
            ViewUtils.findView(contentView, R.id.rl_share_wei_collection).setVisibility(View.VISIBLE);
        } else {
            ViewUtils.findView(contentView, R.id.rl_share_wei_friends).setVisibility(View.GONE);
            ViewUtils.findView(contentView, R.id.rl_share_wei_collection).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener every tap is ignored, including cancel.
        if (listener == null) {
            return;
        }

        // The share branches pass the dialog to the listener and leave it open; only the cancel
        // row dismisses it here.
        switch (v.getId()) {
            case R.id.share_wei_friends:
                //微信好友
                listener.shareToWeiFriends(this);
                break;
            case R.id.share_wei_chat:
                //微信朋友圈
                listener.shareToWeiChat(this);
                break;
            case R.id.share_sina:
                //微博
                listener.shareToSina(this);
                break;
            case R.id.tv_cancel:
                //取消
                dismiss();
                break;
        }
    }

    public interface SharePanelListener {

        void shareToWeiFriends(SharePanelDialog sharePanelDialog);

        void shareToWeiChat(SharePanelDialog sharePanelDialog);

        void shareToSina(SharePanelDialog sharePanelDialog);

        void shareToQq(SharePanelDialog sharePanelDialog);

        void shareToMessage(SharePanelDialog sharePanelDialog);

        void shareToQqCircle(SharePanelDialog sharePanelDialog);

    }
}
