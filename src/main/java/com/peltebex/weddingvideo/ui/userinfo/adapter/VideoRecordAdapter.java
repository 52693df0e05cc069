package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;

import java.util.List;

/**
 * 本地播放记录 (logged out): title, guest and progress of each video watched.
 */
public class VideoRecordAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoRecordInfoBean> items;

    public VideoRecordAdapter(Context context, List<VideoRecordInfoBean> items) {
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
        VideoRecordInfoBean item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(item.getVideo_title());
        ((TextView) convertView.findViewById(R.id.editable_content)).setText(item.getVideo_name() + " | " + item.getVideo_position());
        ((TextView) convertView.findViewById(R.id.editable_time)).setText("已观看 " + item.getVideo_schedule() + "%");
        return convertView;
    }
}
