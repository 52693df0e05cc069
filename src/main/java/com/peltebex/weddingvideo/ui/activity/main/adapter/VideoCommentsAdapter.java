/*
 * Binds video comments to rows showing the user name, a rating, a date, the content and an avatar
 * loaded by Glide. Each comment's score and create_time strings are parsed while binding. A
 * non-numeric value in either field throws NumberFormatException from getView.
 */
package com.peltebex.weddingvideo.ui.activity.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.main.bean.CommentData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视频详情评论适配器
 *
 */
public class VideoCommentsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<CommentData> commentDatas;

	private RequestManager requestManager;

	public VideoCommentsAdapter(Context mContext, List<CommentData> commentDatas) {
		layoutInflater = LayoutInflater.from(mContext);
		this.commentDatas = commentDatas;
		// Glide is tied to the application context, so image loads are not bound to any one
		// screen's lifecycle.
		requestManager = Glide.with(mContext.getApplicationContext());
	}

	@Override
	public int getCount() {
		return commentDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return commentDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_video_comment,
					null);

			viewHolder.video_comment_name = (TextView) convertView
					.findViewById(R.id.video_comment_name);

			viewHolder.video_comment_rating = (RatingBar) convertView
					.findViewById(R.id.video_comment_rating);

			viewHolder.video_comment_date = (TextView) convertView
					.findViewById(R.id.video_comment_date);

			viewHolder.video_comment_content = (TextView) convertView
					.findViewById(R.id.video_comment_content);

			viewHolder.video_comment_avatar = (ImageView) convertView
					.findViewById(R.id.video_comment_avatar);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentData commentData = commentDatas.get(position);

		viewHolder.video_comment_name.setText(commentData.username);

		// The score string is parsed to a float for the rating bar. For example, "4.5" shows four
		// and a half stars.
		viewHolder.video_comment_rating.setRating(Float
				.parseFloat(commentData.score));

		viewHolder.video_comment_date
				.setText(getDate(commentData.create_time));

		// An empty or null comment body sets the text explicitly to empty, so a recycled row does
		// not keep the previous comment's text.
		if (!TextUtils.isEmpty(commentData.content)) {
			viewHolder.video_comment_content.setText(commentData.content
					.toString().trim());
		} else {
			viewHolder.video_comment_content.setText("");
		}

		// The avatar is cached on disk in both original and resized forms and cropped to fill the
		// view. If loading fails, the default avatar drawable is shown.
		requestManager.load(commentData.avatar)
				.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
				.crossFade().error(R.drawable.img_default_avatar)
				.into(viewHolder.video_comment_avatar);
		return convertView;
	}

	// 根据时间搓，转换为时间格式
	private String getDate(String create_time) {
		// create_time holds seconds, so it is multiplied by 1000 to get the milliseconds Date
		// expects. The date is then formatted as yyyy-MM-dd in the device's default time zone.
		long timestamp = Long.parseLong(create_time) * 1000;
		Date date = new Date(timestamp);
		Calendar gc = Calendar.getInstance();
		gc.setTime(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(gc.getTime());
		return time;
	}

	public class ViewHolder {
		TextView video_comment_name, video_comment_date, video_comment_content;
		RatingBar video_comment_rating;
		ImageView video_comment_avatar;
	}

}
