/*
 * Binds VideoV2Bean rows as a numbered lesson list, where each row shows a divider, either its
 * number or a playing icon, the title and the duration. Row numbers and the divider come from the
 * holder's position in the list, not from the item, so they follow list order. Taps are passed to
 * the callback set through setCallback.
 */
package com.peltebex.weddingvideo.college.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.bean.VideoV2Bean;

import library.util.ItemCallback;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频Adapter
 */
public class VideoAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Unchecked casts: register this binder for VideoV2Bean only.
        bindVideo((VideoViewHolder) holder, (VideoV2Bean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return createViewHolder(inflater, parent);
    }


    /**
     * Optional; with no callback set, row taps are ignored.
     */
    private ItemCallback<VideoV2Bean> callback;

    public VideoAdapter setCallback(ItemCallback<VideoV2Bean> callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    protected VideoViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.item_course_act, parent, false);
        return new VideoViewHolder(root);
    }

    protected void bindVideo(@NonNull VideoViewHolder holder, @NonNull final VideoV2Bean video) {
        // 第一项不显示分割线
        holder.divider.setVisibility(getPosition(holder) == 0 ? View.INVISIBLE : View.VISIBLE);
        // A selected row shows the playing icon in place of its number; both views use INVISIBLE
        // rather than GONE, so the row layout keeps their space.
        if (video.is_selected) {
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.positionText.setVisibility(View.INVISIBLE);
        } else {
            holder.positionText.setVisibility(View.VISIBLE);
            holder.playingIcon.setVisibility(View.INVISIBLE);
            // The number shown is one more than getPosition(holder), so a value of 0 displays "1".
            holder.positionText.setText(getPosition(holder) + 1 + "");
        }
        // title and time are shown as received; time is not formatted here.
        holder.titleText.setText(video.title);
        holder.timeText.setText(video.time);
        // Re-set on every bind so a recycled row reports the video it shows now.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != callback) {
                    callback.onItemClick(video);
                }
            }
        });
    }


    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private HLTextView positionText;
        private ImageView playingIcon;
        private HLTextView titleText;
        private HLTextView timeText;
        /**
         * Separator line, made invisible for the first row by bindVideo.
         */
        private View divider;

        VideoViewHolder(View itemView) {
            super(itemView);
            positionText = (HLTextView) itemView.findViewById(R.id.tv_position);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_is_playing);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
            timeText = (HLTextView) itemView.findViewById(R.id.tv_time);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
