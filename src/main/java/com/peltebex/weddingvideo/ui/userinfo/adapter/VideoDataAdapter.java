/*
 * Binds the server's play history into editable rows: the video title, the guest's title and
 * position, and the watched progress.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.util.List;

/**
 * 播放记录 (logged in): title, guest and progress of each video watched.
 */
public class VideoDataAdapter extends EditableRowAdapter<VideoData> {

    public VideoDataAdapter(Context context, List<VideoData> items) {
        super(items);
    }

    @Override
    protected String titleOf(VideoData item) {
        return item.title;
    }

    @Override
    protected String contentOf(VideoData item) {
        return item.guests == null ? "" : item.guests.title + " | " + item.guests.position;
    }

    @Override
    protected String timeOf(VideoData item) {
        // For progress 40, this shows 已观看 40%.
        return "已观看 " + item.progress + "%";
    }
}
