/*
 * A share dialog that forwards taps to a ShareListener. initView makes the dialog the click
 * handler for three share views and a cancel view. onClick maps each id to one listener call, or
 * dismisses the dialog on cancel. Of the listener's seven methods, this class calls only
 * onWeChatFriends, onWeChat and onSina.
 */
package com.peltebex.weddingvideo.baserooter.share;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;

/**
 * 分享弹出框
 */


public class ShareDialog extends BaseDialog {

    /**
     * The listener may be null; onClick then ignores every tap.
     */
    public ShareDialog(Activity context, String packageName, int mThemeStyleID, ShareListener listener) {
        super(context, packageName, mThemeStyleID);
        this.listener = listener;
    }

    private ShareListener listener;

    public interface ShareListener {
        // 分享给微信朋友
        void onWeChatFriends(ShareDialog dialog);

        // 分享到微信朋友圈
        void onWeChat(ShareDialog dialog);

        // 分享到qq
        void onQq(ShareDialog dialog);

        // 分享到新浪
        void onSina(ShareDialog dialog);

        // 分享到qq空间
        void onQZone(ShareDialog dialog);

        // 复制链接
        void onCopyLink(ShareDialog dialog);

        // 更多方式
        void onMore(ShareDialog dialog);
    }

    @Override
    protected void initView(View v) {
        // Each view uses this dialog as its click handler, so onClick decides the action by view
        // id.
        ViewUtils.findView(v, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtils.findView(v, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtils.findView(v, R.id.share_sina).setOnClickListener(this);
        ViewUtils.findView(v, R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void onClick(View v) {
        // With no listener, even the cancel view does nothing, because this check runs before the
        // cancel case.
        if (listener == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.share_wei_friends) {
            listener.onWeChatFriends(this);
        } else if (i == R.id.share_wei_chat) {
            listener.onWeChat(this);
        } else if (i == R.id.share_sina) {
            listener.onSina(this);
        } else if (i == R.id.tv_cancel) {
            // Cancel only dismisses the dialog; no listener method is called.
            this.dismiss();

        }
    }
}
