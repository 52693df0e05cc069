/*
 * Builds the confirm dialog from dialog_sure_delete_all with the CustomDialog style. Both button
 * taps are passed to the listener, and the dialog does not dismiss itself.
 */
package com.peltebex.weddingvideo.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

/**
 * 清空全部前的确认框：显示传入的提示语，确定与取消都交给监听者处理（由它关闭对话框）。
 */
public class SureDeleteAllCollectionDialog extends Dialog implements View.OnClickListener {

    public interface OnSureDeleteAllCollectionListener {
        void onSure(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    private final OnSureDeleteAllCollectionListener listener;

    public SureDeleteAllCollectionDialog(Context context, String message, OnSureDeleteAllCollectionListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        // The layout is set first so that the message view and both buttons can be found.
        setContentView(R.layout.dialog_sure_delete_all);
        ((TextView) findViewById(R.id.tv_sure_delete_message)).setText(message);
        findViewById(R.id.tv_sure_delete_ok).setOnClickListener(this);
        findViewById(R.id.tv_sure_delete_cancel).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any click that is not OK counts as cancel.
        if (v.getId() == R.id.tv_sure_delete_ok) {
            // The dialog stays open unless the listener dismisses it.
            listener.onSure(this);
        } else {
            listener.onCancel(this);
        }
    }
}
