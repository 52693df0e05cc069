/*
 * Adapts a list of videos to rows showing a cover image and the guest's name and position. Images
 * load through a Glide RequestManager tied to the fragment that owns the list, so pending loads
 * follow that fragment's lifecycle. Each item needs non-null guests, title and position fields.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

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
 * 视频讲师列表适配器
 */
public class VideoInfoAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<VideoData> videoDatas;
	private RequestManager requestManager;

	public VideoInfoAdapter(Fragment fragment,
			List<VideoData> plans) {
		layoutInflater = LayoutInflater.from(fragment.getActivity());
		// Binding Glide to the fragment rather than the activity means image requests pause and
		// clear along with the fragment.
		requestManager = Glide.with(fragment);
		videoDatas = plans;
	}

	@Override
	public int getCount() {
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
			converView = layoutInflater.inflate(R.layout.item_video_info,
					parent, false);
			mViewHolder.item_video_img = (ImageView) converView
					.findViewById(R.id.item_video_img);
			
			mViewHolder.item_video_person_name = (TextView) converView
					.findViewById(R.id.item_video_person_name);
			mViewHolder.item_video_person_employee = (TextView) converView
					.findViewById(R.id.item_video_person_employee);
			converView.setTag(mViewHolder);
		} else {
			mViewHolder = (PlanViewHolder) converView.getTag();
		}

		VideoData videoData = videoDatas.get(position);

		// The cover is cached on disk in both original and resized forms, cropped to fill the view
		// and faded in. No error image is set, so a failed load leaves the view blank or showing
		// its recycled image.
		requestManager.load(videoData.cover_url)
				.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
				.crossFade().into(mViewHolder.item_video_img);
	
		// The guest name and position are trimmed before display. Either one being null throws
		// here.
		mViewHolder.item_video_person_name.setText(videoData.guests.title.toString().trim());
		mViewHolder.item_video_person_employee.setText(videoData.guests.position.toString().trim());

		return converView;
	}

	class PlanViewHolder {
		View line;
		ImageView item_video_img;
		TextView item_video_person_name, item_video_person_employee;
	}

}
