/*
 * Adapts a list of videos to index rows showing the video title and the guest's title and
 * position. ListUtils.getSize treats a null list as empty, so getCount returns 0 for a null list.
 * Every shown item must have a non-null guests object, because getView reads its fields directly.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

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

public class VideoIndexAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private List<VideoData> videoDatas;

    public VideoIndexAdapter(Context mContext, List<VideoData> plans) {
		layoutInflater = LayoutInflater.from(mContext);
		videoDatas = plans;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list instead of throwing.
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
	public View getView(int position, View converView, ViewGroup parent) {
		PlanViewHolder mViewHolder = null;
		if (converView == null) {
			mViewHolder = new PlanViewHolder();
			converView = layoutInflater.inflate(R.layout.items_video_index,
					parent, false);
			mViewHolder.tv_index_title = (TextView) converView
					.findViewById(R.id.tv_index_title);
			mViewHolder.tv_index_name = (TextView) converView
					.findViewById(R.id.tv_index_name);
			mViewHolder.tv_index_position = (TextView) converView
					.findViewById(R.id.tv_index_position);
			mViewHolder.ll_itemsindex = (RelativeLayout) converView
					.findViewById(R.id.ll_itemsindex);

			converView.setTag(mViewHolder);
		} else {
			mViewHolder = (PlanViewHolder) converView.getTag();
		}

		// This assumes guests is present. A null guests value on any item throws when that row is
		// bound.
		VideoData videoData = videoDatas.get(position);
		mViewHolder.tv_index_title.setText(videoData.title);
        mViewHolder.tv_index_name.setText(videoData.guests.title);
		mViewHolder.tv_index_position.setText(videoData.guests.position);

		return converView;
	}

	static class PlanViewHolder {
		TextView tv_index_title,tv_index_name,tv_index_position;
		RelativeLayout ll_itemsindex;

	}

}
