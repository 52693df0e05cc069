package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.util.List;

/**
 * 播放记录 (logged in): title, guest and progress of each video watched.
 */
public class VideoDataAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoData> items;

    public VideoDataAdapter(Context context, List<VideoData> items) {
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
        VideoData item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.editable_content)).setText(item.guests == null ? "" : item.guests.title + " | " + item.guests.position);
        ((TextView) convertView.findViewById(R.id.editable_time)).setText("已观看 " + item.progress + "%");
        return convertView;
    }
}
