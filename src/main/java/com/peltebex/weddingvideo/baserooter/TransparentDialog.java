/*
 * BaseDialog subclass that inflates layout_transparent_dialog or a layout passed by the caller,
 * and leaves its onShown and initView hooks empty, so it adds nothing beyond its layout.
 */
package com.peltebex.weddingvideo.baserooter;

import android.app.Activity;
import android.view.View;

import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;

/**
 * 专用透明对话框
 */
public class TransparentDialog extends BaseDialog {

    public TransparentDialog(Activity activity) {
        super(activity, R.layout.layout_transparent_dialog);
    }

    public TransparentDialog(Activity activity, int layoutId) {
        super(activity, layoutId);
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initView(View view) {

    }
}
