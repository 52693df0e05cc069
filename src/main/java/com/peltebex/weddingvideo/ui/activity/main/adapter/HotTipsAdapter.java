/*
 * Adapts a list of hot search tag strings for a list or grid, showing each string as one text
 * item. The adapter keeps the caller's list by reference, so the caller must call
 * notifyDataSetChanged after changing it.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

import java.util.List;

/**
 * 搜索热门标签
 *
 */
public class HotTipsAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<String> mHotTipsData;

	public HotTipsAdapter(Activity activity, List<String> hotTipsData) {
		layoutInflater = LayoutInflater.from(activity);
		mHotTipsData = hotTipsData;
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder mViewHolder = null;

		// A new row is inflated only when no recycled view is available. Its TextView is cached in
		// a ViewHolder tag so later binds can skip findViewById.
		if (converView == null) {
			mViewHolder = new ViewHolder();
			converView = layoutInflater.inflate(R.layout.items_hottips, parent,
					false);
			mViewHolder.tv_tips = (TextView) converView
					.findViewById(R.id.tv_hottips);
			converView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) converView.getTag();
		}
		mViewHolder.tv_tips.setText(mHotTipsData.get(position));

		return converView;
	}

    static class ViewHolder {
        TextView tv_tips;
    }
}
