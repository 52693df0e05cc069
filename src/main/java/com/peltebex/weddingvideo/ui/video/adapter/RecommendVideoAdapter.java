/*
 * Binds VideoData to rows inflated from item_new_video. A ViewHolder kept in each row's tag means
 * child views are looked up only when a row is first inflated. Covers load through Glide with
 * centre cropping.
 */
package com.peltebex.weddingvideo.ui.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;

import java.util.List;

/**
 * 视频列表: cover, length, title, guest and plays of each video.
 */
public class RecommendVideoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared with the caller; the rows follow its contents once notifyDataSetChanged is called.
     */
    private final List<VideoData> videos;

    public RecommendVideoAdapter(Context context, List<VideoData> videos) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_video, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_person);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.guest = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.plays = (TextView) convertView.findViewById(R.id.tv_plays);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, because this adapter has
            // a single row layout.
            holder = (ViewHolder) convertView.getTag();
        }
        VideoData video = videos.get(position);
        Glide.with(context.getApplicationContext()).load(video.cover_url).centerCrop().into(holder.cover);
        holder.time.setText(video.times);
        holder.title.setText(video.title);
        // The guest line is title | position, e.g. 主持人 | 策划. Without guests it is set to empty, so
        // a recycled row does not keep an earlier guest.
        holder.guest.setText(video.guests == null ? "" : video.guests.title + " | " + video.guests.position);
        // A video with 1200 views shows 播放：1200.
        holder.plays.setText("播放：" + video.views);
        return convertView;
    }

    /**
     * Caches the five child views of one row.
     */
    static class ViewHolder {
        ImageView cover;
        TextView time, title, guest, plays;
    }
}
