/*
 * Binds VideoListItem beans into video rows with the cover, duration, title, a guest subtitle, the
 * view count and a purchase icon. Tapping a row opens CourseDetailActivity for that item's id.
 * onCreateViewHolder inflates the row and caches its views in VideoViewHolder, and
 * onBindViewHolder casts each item and fills those views through bindVideo.
 */
package com.peltebex.weddingvideo.album.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoGuestItem;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.video.CourseDetailActivity;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class VideoItemBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast requires that only VideoListItem items are registered for this binder.
        bindVideo((VideoViewHolder) holder, (VideoListItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected VideoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(root);
    }

    protected void bindVideo(@NonNull final VideoViewHolder holder, @NonNull final VideoListItem item) {
        holder.coverView.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.durationView.setText(item.time);
        holder.titleView.setText(item.title);
        // With a guest, the subtitle reads name, " | ", then position. Without one it is cleared,
        // so a recycled row does not keep the previous video's guest.
        if (item.guest != null) {
            VideoGuestItem guest = item.guest;
            holder.subtitleView.setText(guest.name + " | " + guest.position);
        } else {
            holder.subtitleView.setText("");
        }
        holder.viewCountView.setText(item.views + "次观看");
        // Only is_free "1" hides the purchase icon. Any other value, null included, shows it.
        // INVISIBLE is used rather than GONE, so the row keeps the same layout either way.
        if ("1".equals(item.is_free)) {
            holder.needBuyIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.needBuyIcon.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on each bind so it opens the item now shown. The row's context
        // must be an Activity for the cast to work.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseDetailActivity.launch((Activity) holder.itemView.getContext(), item.id);
            }
        });
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverView;
        private TextView durationView, titleView, subtitleView, viewCountView;
        private ImageView needBuyIcon;


        public VideoViewHolder(View itemView) {
            super(itemView);
            this.coverView = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            this.durationView = (TextView) itemView.findViewById(R.id.tv_duration);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
            this.subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
            this.viewCountView = (TextView) itemView.findViewById(R.id.tv_view_count);
            this.needBuyIcon = (ImageView) itemView.findViewById(R.id.iv_need_buy);
        }
    }

}
