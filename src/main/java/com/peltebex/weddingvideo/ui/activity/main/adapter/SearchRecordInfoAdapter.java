/*
 * Shows the saved search history as rows, each with a delete icon. The adapter keeps the caller's
 * list by reference. Tapping a row's delete icon removes that record from the database through
 * SearchHistoryHelper, removes it from the shared list and redraws.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.dbhelper.SearchHistoryHelper;

import java.util.List;

/**
 * 搜索历史记录搜索
 *
 */
public class SearchRecordInfoAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<String> mSearchrecordlist;
	private Context mContext;


    public SearchRecordInfoAdapter(Context mContext, List<String> searchrecordlist) {
		mLayoutInflater = LayoutInflater.from(mContext);
		mSearchrecordlist = searchrecordlist;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mSearchrecordlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mSearchrecordlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are reused, so the delete listener is set again on every bind. That way it
		// always captures the current position and text rather than the values of the row's
		// earlier use.
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.layout_searchrecord_info_items, null);
			viewHolder.tv_record = (TextView) convertView
					.findViewById(R.id.tv_record);
			viewHolder.iv_delete = (ImageView) convertView
					.findViewById(R.id.iv_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final String recordtext = mSearchrecordlist.get(position);

		viewHolder.tv_record.setText(recordtext);

		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is deleted from storage using its text and from the list using its
				// position. Both are captured at bind time, which is valid as long as the list has
				// not changed since the last redraw.
				if (!ListUtils.isEmpty(mSearchrecordlist)) {
					SearchHistoryHelper.getInstance(mContext.getApplicationContext()).delete(recordtext);
					mSearchrecordlist.remove(position);
					notifyDataSetChanged();

				}
			}
		});

		return convertView;
	}

    static class ViewHolder {
        TextView tv_record;
        ImageView iv_delete;
    }
}
