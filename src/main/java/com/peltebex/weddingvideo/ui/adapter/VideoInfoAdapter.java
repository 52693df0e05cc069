/*
 * Shows a video grid or list row: a cover image loaded with Glide and the guest's name and
 * position. The RequestManager comes from Glide.with on the fragment, so image loads follow that
 * fragment's lifecycle. Rows are inflated once and reused through a view holder stored in the
 * row's tag.
 */
package com.peltebex.weddingvideo.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;

import java.util.List;

/**
 * 视频列表目录数据适配器
 */
public class VideoInfoAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<VideoData> videoDatas;
	private RequestManager requestManager;

	public VideoInfoAdapter(Fragment fragment, List<VideoData> videoDatas) {
		layoutInflater = LayoutInflater.from(fragment.getActivity());
		// Binding Glide to the fragment stops and clears pending loads when the fragment stops or
		// is destroyed.
		requestManager = Glide.with(fragment);
		this.videoDatas = videoDatas;

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows here rather than throwing.
		return ListUtils.getSize(videoDatas);
	}

	@Override
	public Object getItem(int position) {
		return videoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlanViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new PlanViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_video_info,
					parent, false);
			viewHolder.item_video_img = (ImageView) convertView
					.findViewById(R.id.item_video_img);
			viewHolder.item_video_person_name = (TextView) convertView
					.findViewById(R.id.item_video_person_name);
			viewHolder.item_video_person_employee = (TextView) convertView
					.findViewById(R.id.item_video_person_employee);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlanViewHolder) convertView.getTag();
		}

		VideoData videoInfo = videoDatas.get(position);

		// DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk, so
		// scrolling back to a row doesn't fetch it again; crossFade blends the new image over the
		// old one in a reused row.
		requestManager
				.load(videoInfo.cover_url)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.centerCrop().crossFade().into(viewHolder.item_video_img);
		// The guest title and position are trimmed before display, so surrounding whitespace from
		// the server does not show.
		viewHolder.item_video_person_name.setText(videoInfo.guests.title.toString().trim());
		viewHolder.item_video_person_employee.setText(videoInfo.guests.position.toString().trim());
		return convertView;
	}

	class PlanViewHolder {
		ImageView item_video_img;
		TextView item_video_person_name;
		TextView item_video_person_employee;
		View line;
	}
}
