package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.bean.PayVideoData;

import java.util.List;

/**
 * 视频购买记录: title, guest and time bought of each video.
 */
public class PayRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<PayVideoData> items;

    public PayRecordAdapter(Context context, List<PayVideoData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_editable, parent, false);
            convertView.findViewById(R.id.editable_check).setVisibility(View.GONE);
        }
        PayVideoData item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.editable_content)).setText(item.guests == null ? "" : item.guests.title + " | " + item.guests.position);
        ((TextView) convertView.findViewById(R.id.editable_time)).setText(item.buy_time);
        return convertView;
    }
}
