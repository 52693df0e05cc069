/*
 * Lists saved search terms, each row with a delete icon. The adapter keeps the caller's list
 * object. A tap on the icon deletes the term from the database through SearchHistoryHelper,
 * removes it from that list and redraws, so the caller sees the same removal.
 */
package com.peltebex.weddingvideo.ui.adapter;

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
 * 说明：显示搜索记录的数据适配器
 */
public class SearchRecordInfoAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * The caller's own list, not a copy; removals made here change it for the caller too.
	 */
	private List<String> mSearchrecordlist;
	// 上下文
	private Context mContext;

	/**
	 * @param context
	 *            上下文对象
	 * @param mSearchrecordlist
	 *            搜索记录的列表
	 */
	public SearchRecordInfoAdapter(Context context,
			List<String> mSearchrecordlist) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mSearchrecordlist = mSearchrecordlist;
		this.mContext = context;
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

	/**
	 * @param position
	 *            列表中数据的位置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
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
		// The listener is set again on every bind because rows are recycled; otherwise a reused
		// row's icon would delete the term it showed before.
		final String recordtext = mSearchrecordlist.get(position);
		viewHolder.tv_record.setText(recordtext);
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the term from storage first, then from memory, so a row that leaves the
				// screen is also gone from the saved history.
				if (!ListUtils.isEmpty(mSearchrecordlist)) {
					// 1.数据库删除数据
					SearchHistoryHelper
							.getInstance(
									mContext
											.getApplicationContext())
							.delete(recordtext);
					// 2.内存中删除数据
					mSearchrecordlist.remove(position);
					// 3.刷新适配器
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
