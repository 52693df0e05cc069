/*
 * Binds bought videos into editable rows: the title, the guest's title and position, and buy_time.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;

import com.peltebex.weddingvideo.ui.userinfo.bean.PayVideoData;

import java.util.List;

/**
 * 视频购买记录: title, guest and time bought of each video.
 */
public class PayRecordAdapter extends EditableRowAdapter<PayVideoData> {

    public PayRecordAdapter(Context context, List<PayVideoData> items) {
        super(items);
    }

    @Override
    protected String titleOf(PayVideoData item) {
        return item.title;
    }

    @Override
    protected String contentOf(PayVideoData item) {
        // With no guests, the content line is blank. A guest with title A and position B gives "A
        // | B".
        return item.guests == null ? "" : item.guests.title + " | " + item.guests.position;
    }

    @Override
    protected String timeOf(PayVideoData item) {
        return item.buy_time;
    }
}
