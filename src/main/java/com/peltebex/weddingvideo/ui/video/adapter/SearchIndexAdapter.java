/*
 * Shows the title of each VideoData as a one-line row built from the platform's simple_list_item_1
 * layout, reusing recycled rows when they are offered.
 */
package com.peltebex.weddingvideo.ui.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.util.List;

/**
 * 搜索提示: the titles of the videos found for the text typed so far.
 */
public class SearchIndexAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference; the caller changes it and then notifies the adapter.
     */
    private final List<VideoData> videos;

    public SearchIndexAdapter(Context context, List<VideoData> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(videos);
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in layout holds only text1, which is filled with the title on every bind.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(videos.get(position).title);
        return convertView;
    }
}
