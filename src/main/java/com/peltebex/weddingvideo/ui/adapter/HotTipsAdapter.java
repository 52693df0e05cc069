/*
 * Shows a list of plain strings as text rows, one per item in the list passed to the constructor.
 * It inflates each row once and keeps its TextView in a ViewHolder stored in the view's tag, so
 * recycled rows only need the new text set.
 */
package com.peltebex.weddingvideo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

import java.util.List;

/**
 * 热门提示适配器
 */
public class HotTipsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<String> mHotTipsData;

	public HotTipsAdapter(Activity activity, List<String> mHotTipsDatas) {
		layoutInflater = LayoutInflater.from(activity);
		this.mHotTipsData = mHotTipsDatas;

	}

	@Override
	public int getCount() {
		return mHotTipsData.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotTipsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated against the parent without attaching it; the ListView adds it
		// itself.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.items_hottips, parent,
					false);
			viewHolder.tv_tips = (TextView) convertView
					.findViewById(R.id.tv_hottips);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_tips
				.setText(mHotTipsData.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_tips;

	}
}
