/*
 * Renders video entries from the item_album layout, with cover, title and update time. The title
 * color follows is_selected, and a tap passes the video id to an optional VideoClickListener.
 * onCreateViewHolder and onBindViewHolder hand off to the protected createViewHolder and
 * bindVideo. The listener is read only when a row is tapped, so it can be set or replaced after
 * rows are bound.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;

import library.view.LoadingImageView;

public class VideoAdapter extends me.drakeet.multitype.ItemViewBinder {

	public interface VideoClickListener {
		/**
		 * 点击视频选集
		 */
		void onVideoClick(String videoId);
	}

	/**
	 * When null, taps on rows are ignored.
	 */
	private VideoClickListener listener;

	/**
	 * Returns this so the setter can be chained when the binder is registered.
	 */
	public VideoAdapter setListener(VideoClickListener listener) {
		this.listener = listener;
		return this;
	}

	@NonNull
	protected VideoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_album, parent, false);
		return new VideoViewHolder(root);
	}

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createViewHolder(inflater, parent);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, @NonNull Object item) {
		VideoViewHolder holder = (VideoViewHolder) vh;
		// The casts assume this binder only receives VideoBean items and holders from
		// createViewHolder.
		bindVideo(holder, (VideoBean) item);
	}

	protected void bindVideo(@NonNull VideoViewHolder holder, @NonNull VideoBean item) {
		if (item != null) {
			holder.cover.loadImage(item.cover, LoadingImageView.Type.SMALL);
			holder.title.setText(item.title);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id comes from the item captured at this bind, so a reused row reports the
				// video it currently shows.
				if (listener != null) {
					listener.onVideoClick(item.id);
				}
			}
		});
		//选中
		if (item.is_selected) {
			holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.app_theme_main_color));
		} else {
			holder.title.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.a333333));
		}
		//更新时间
		holder.time.setText(item.time);

	}

	/**
	 * Static because it uses no adapter state; bindVideo fills all three views.
	 */
	static class VideoViewHolder extends RecyclerView.ViewHolder {
		private final LoadingImageView cover;
		private final TextView title;
		private TextView time;

		public VideoViewHolder(View itemView) {
			super(itemView);
			time = (TextView) itemView.findViewById(R.id.tv_time);
			cover = (LoadingImageView) itemView.findViewById(R.id.mVideoIcon);
			title = (TextView) itemView.findViewById(R.id.mVideoTitle);
		}
	}
}
