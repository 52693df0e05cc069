/*
 * Dialog from the dialog_album layout that lists an album's videos with their buy state. The
 * constructor only stores the video list and pay info; views are found in initView and the adapter
 * is built in onShown. refresh therefore does nothing until the dialog has been shown.
 */
package com.peltebex.weddingvideo.album.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;

import java.util.List;

import library.base.dialog.BaseDialog;

public class AlbumVideoDialog extends BaseDialog {
    private ListView videoListView;
    private ImageView closeButton;
    private View anchorView;
    private VideoAlbumAdapter adapter;
    private List<VideoListItem> videos;
    private VideoPayInfoBean payInfo;

    public AlbumVideoDialog(Activity activity, List<VideoListItem> videos, VideoPayInfoBean payInfo, View anchorView) {
        super(activity, R.layout.dialog_album);
        this.videos = videos;
        this.payInfo = payInfo;
        this.anchorView = anchorView;
    }

    @Override
    protected void initView(View contentView) {
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        videoListView = (ListView) contentView.findViewById(R.id.lv_video);
    }

    @Override
    protected void onShown() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter anchors its purchase popup on this dialog's window decor view, so the popup
        // is shown through the dialog's window.
        adapter = new VideoAlbumAdapter(activity, videos, payInfo,dialog.getWindow().getDecorView());
        videoListView.setAdapter(adapter);
    }

    /**
     * Redraws the rows from the same list object the caller passed in, so changes the caller made
     * to that list appear; does nothing if the dialog is not showing or no adapter exists yet.
     */
    public void refresh() {
        if (dialog != null && dialog.isShowing()) {
            if(adapter!=null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
