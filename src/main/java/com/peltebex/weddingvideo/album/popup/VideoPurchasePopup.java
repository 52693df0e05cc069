package com.peltebex.weddingvideo.album.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;

import java.util.List;

/**
 * 合辑购买弹窗：列出还不能观看的视频和价格，附购买须知和会员说明。
 */
public class VideoPurchasePopup extends PopupWindow {

    private final Activity activity;
    private final List<VideoListItem> videos;
    private final VideoPayInfoBean payInfo;
    private final View parent;
    private final View contentView;
    private int gravity = Gravity.CENTER;
    private boolean dimEnabled;

    public VideoPurchasePopup(Activity activity, List<VideoListItem> videos, VideoPayInfoBean payInfo, View parent) {
        this.activity = activity;
        this.videos = videos;
        this.payInfo = payInfo;
        this.parent = parent;
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_video_purchase, null, false);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(0));
        contentView.findViewById(R.id.iv_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
        refreshData();
    }

    public VideoPurchasePopup setOutsideDismiss(boolean outsideDismiss) {
        setOutsideTouchable(outsideDismiss);
        setFocusable(outsideDismiss);
        return this;
    }

    public VideoPurchasePopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public VideoPurchasePopup setPopupHeight(int height) {
        setHeight(height);
        return this;
    }

    public VideoPurchasePopup setPopupWidth(int width) {
        setWidth(width);
        return this;
    }

    public VideoPurchasePopup setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public VideoPurchasePopup show() {
        showAtLocation(parent, gravity, 0, 0);
        if (dimEnabled) {
            setWindowAlpha(0.5f);
        }
        return this;
    }

    /**
     * 重新显示视频列表和购买说明。
     */
    public void refreshData() {
        StringBuilder list = new StringBuilder();
        for (VideoListItem video : videos) {
            if (!"1".equals(video.is_can_see)) {
                list.append(video.title).append("  ¥").append(video.price).append('\n');
            }
        }
        ((TextView) contentView.findViewById(R.id.tv_videos)).setText(list.toString().trim());
        if (payInfo != null && payInfo.data != null) {
            if (payInfo.data.pay_info != null) {
                ((TextView) contentView.findViewById(R.id.tv_pay_title)).setText(payInfo.data.pay_info.title);
                StringBuilder notes = new StringBuilder();
                if (payInfo.data.pay_info.content != null) {
                    for (String line : payInfo.data.pay_info.content) {
                        notes.append(line).append('\n');
                    }
                }
                ((TextView) contentView.findViewById(R.id.tv_pay_content)).setText(notes.toString().trim());
            }
            if (payInfo.data.pay_vip != null) {
                ((TextView) contentView.findViewById(R.id.tv_vip_title)).setText(payInfo.data.pay_vip.title);
                ((TextView) contentView.findViewById(R.id.tv_vip_content)).setText(payInfo.data.pay_vip.content);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
