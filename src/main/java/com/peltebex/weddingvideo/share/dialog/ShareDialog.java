/*
 * Bottom-style choice dialog with four buttons: share to friends, share to chat, generate poster,
 * and cancel. initView routes every button to onClick, which forwards the three share actions to
 * the listener and passes this dialog along. The listener can then dismiss the dialog itself. Only
 * cancel closes the dialog directly.
 */
package com.peltebex.weddingvideo.share.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;

/**
 * 分享选择对话框
 */
public class ShareDialog extends BaseDialog {

    private ShareDialogListener listener;

    public ShareDialog(Activity activity, String id, ShareDialogListener listener) {
        super(activity, R.layout.dialog_share_course);
        this.listener = listener;

    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initView(View view) {
        ViewUtils.findView(view, R.id.share_wei_friends).setOnClickListener(this);
        ViewUtils.findView(view, R.id.share_wei_chat).setOnClickListener(this);
        ViewUtils.findView(view, R.id.generate_poster).setOnClickListener(this);
        ViewUtils.findView(view, R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, every button does nothing, including cancel.
        if (listener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.share_wei_friends:
                // The dialog stays open. It is up to the listener to dismiss it, using the
                // reference passed here.
                listener.onShareToFriends(ShareDialog.this);
                break;

            case R.id.share_wei_chat:
                listener.onShareToChat(ShareDialog.this);
                break;

            case R.id.generate_poster:
                listener.onGeneratePoster(ShareDialog.this);

                break;

            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }

    public interface ShareDialogListener {

        void onShareToFriends(ShareDialog dialog);

        void onShareToChat(ShareDialog dialog);

        void onGeneratePoster(ShareDialog dialog);
    }
}
