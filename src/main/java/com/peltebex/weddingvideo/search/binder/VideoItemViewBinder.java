/*
 * MultiType binder that renders each VideoBean as a row with cover image, title and payment time.
 * The views are looked up once per holder and filled on every bind.
 */
package com.peltebex.weddingvideo.search.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频列表项：封面、标题、购买时间
 */
public class VideoItemViewBinder extends ItemViewBinder<VideoBean, VideoItemViewBinder.VideoViewHolder> {

    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new VideoViewHolder(inflater.inflate(R.layout.item_video_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull VideoBean video) {
        holder.cover.loadImage(video.cover, LoadingImageView.Type.SMALL);
        holder.title.setText(video.title);
        // Without an order the time is set to empty text. This also clears a recycled row's old
        // time.
        holder.time.setText(video.order == null ? "" : video.order.pay_time);
    }

    /**
     * Caches the three child views so binding does not search the layout again.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView cover;
        private TextView title;
        private TextView time;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            time = itemView.findViewById(R.id.tv_time);
        }
    }
}
