/*
 * Binds locally stored watch records into editable rows through the bean's getters for title,
 * guest name, position and schedule.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;

import java.util.List;

/**
 * 本地播放记录 (logged out): title, guest and progress of each video watched.
 */
public class VideoRecordAdapter extends EditableRowAdapter<VideoRecordInfoBean> {

    public VideoRecordAdapter(Context context, List<VideoRecordInfoBean> items) {
        super(items);
    }

    @Override
    protected String titleOf(VideoRecordInfoBean item) {
        return item.getVideo_title();
    }

    @Override
    protected String contentOf(VideoRecordInfoBean item) {
        // There is no null check. String concatenation prints a missing name or position as the
        // text null.
        return item.getVideo_name() + " | " + item.getVideo_position();
    }

    @Override
    protected String timeOf(VideoRecordInfoBean item) {
        // For video_schedule 75, this shows 已观看 75%.
        return "已观看 " + item.getVideo_schedule() + "%";
    }
}
