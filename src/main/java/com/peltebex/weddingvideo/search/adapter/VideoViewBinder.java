/*
 * Binds video rows in search results. onCreateViewHolder inflates item_search_video into a
 * VideoViewHolder, and onBindViewHolder casts the item to VideoBean. bindVideo then fills in the
 * cover, title, first guest's name and position, and view count. A row tap opens the course detail
 * screen for the video's id.
 */
package com.peltebex.weddingvideo.search.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.video.CourseDetailActivity;

import library.util.ImageLoader;

/**
 * 搜索结果 video binder
 */
public class VideoViewBinder extends me.drakeet.multitype.ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindVideo((VideoViewHolder) holder, (VideoBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVideoViewHolder(inflater, parent);
    }

    @NonNull
    protected VideoViewHolder createVideoViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_video, parent, false);
        return new VideoViewHolder(view);
    }

    protected void bindVideo(@NonNull VideoViewHolder holder, @NonNull VideoBean video) {
        ImageLoader.loadImage(holder.itemView.getContext(), video.cover, holder.cover);
        holder.title.setText(video.title);
        // Reads only the first guest, so the list must hold at least one entry; get(0) on an empty
        // list throws. For example, name X and position Y show as "X | Y".
        holder.position.setText(video.guest.get(0).name + " | " + video.guest.get(0).position);
        // For example, views 1200 produces "1200次观看".
        holder.seeNum.setText(video.views + "次观看");
        // The listener is set again on each bind so a recycled row opens the video now shown. Its
        // context is cast to Activity, so the host must be an Activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到视频详情
                CourseDetailActivity.launch((Activity) holder.itemView.getContext(), video.id);
            }
        });
        holder.checkOrder.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        holder.continueStudy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
    }

    /**
     * Resolves all seven child views once at creation. Four are final; checkOrder, nameView and
     * continueStudy are assigned only here as well.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView title;
        private final TextView position;
        private final TextView seeNum;
        private TextView checkOrder;
        private TextView nameView;
        private TextView continueStudy;

        public VideoViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.mVideoIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            position = (TextView) itemView.findViewById(R.id.tvPosition);
            seeNum = (TextView) itemView.findViewById(R.id.tvSeeNum);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            checkOrder = (TextView) itemView.findViewById(R.id.tv_check_order);
            continueStudy = (TextView) itemView.findViewById(R.id.tv_continue_study);
        }
    }
}
