/*
 * Shows a contents list of videos, each row giving the video title and the guest's title and
 * position. It counts rows with ListUtils.getSize, and binds them through a view holder kept in
 * the row's tag. Every item must have a non-null guests object, since getView reads its fields.
 */
package com.peltebex.weddingvideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;

import java.util.List;

/**
 * 视频列表目录数据适配器
 */
public class VideoIndexAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<VideoData> videoDatas;

	public VideoIndexAdapter(Context context, List<VideoData> videoDatas) {
		layoutInflater = LayoutInflater.from(context);
		this.videoDatas = videoDatas;

	}

	@Override
	public int getCount() {
		// ListUtils.getSize returns zero for a null list, so a null list draws no rows.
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
			convertView = layoutInflater.inflate(R.layout.items_video_index,
					parent, false);
			viewHolder.tv_index_title = (TextView) convertView
					.findViewById(R.id.tv_index_title);
			viewHolder.tv_index_name = (TextView) convertView
					.findViewById(R.id.tv_index_name);
			viewHolder.tv_index_position = (TextView) convertView
					.findViewById(R.id.tv_index_position);
			viewHolder.ll_itemsindex = (RelativeLayout) convertView
					.findViewById(R.id.ll_itemsindex);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (PlanViewHolder) convertView.getTag();
		}
		// The guest name comes from guests.title, while the video's own title goes to the first
		// text view.
		VideoData videoInfo = videoDatas.get(position);
		viewHolder.tv_index_title.setText(videoInfo.title);
		viewHolder.tv_index_name.setText(videoInfo.guests.title);
		viewHolder.tv_index_position.setText(videoInfo.guests.position);

		return convertView;
	}

	static class PlanViewHolder {
		TextView tv_index_title;
		TextView tv_index_name;
		TextView tv_index_position;
		RelativeLayout ll_itemsindex;
	}
}
