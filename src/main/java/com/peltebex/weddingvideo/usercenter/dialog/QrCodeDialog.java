/*
 * Dialog that shows a QR code image loaded from the URL given to the constructor, with a close
 * icon. BaseDialog is given the dialog_event_qrcode layout, initView finds the close icon and the
 * image view, and onShown wires the close action and starts the image load.
 */
package com.peltebex.weddingvideo.usercenter.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.weddingvideo.R;

import library.base.dialog.BaseDialog;
import library.view.LoadingImageView;

public class QrCodeDialog extends BaseDialog {

    private ImageView closeButton;
    private LoadingImageView qrCodeView;
    private String qrCodeUrl;

    public QrCodeDialog(Activity activity, String qrCodeUrl) {
        super(activity, R.layout.dialog_event_qrcode);
        // The URL is only stored here; it is loaded when onShown runs.
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    protected void initView(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        qrCodeView = (LoadingImageView) view.findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void onShown() {
        // onShown dereferences both views, so initView must have found them before the dialog is
        // shown.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The image is loaded with the MIDDLE type of LoadingImageView.
        qrCodeView.loadImage(qrCodeUrl, LoadingImageView.Type.MIDDLE);
    }

}
