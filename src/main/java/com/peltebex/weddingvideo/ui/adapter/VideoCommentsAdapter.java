/*
 * Shows video comments: commenter name, star rating, date and text. getView turns the score string
 * into a float for the RatingBar and the create_time string into a date through getDate. Views are
 * looked up once per inflated row and kept in a ViewHolder.
 */
package com.peltebex.weddingvideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.bean.VideoCommentBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 视频详情之评论适配器
 */
public class VideoCommentsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<VideoCommentBean.Data.CommentData> commentDatas;

	public VideoCommentsAdapter(Context context,
			List<VideoCommentBean.Data.CommentData> commentDatas) {
		layoutInflater = LayoutInflater.from(context);

		this.commentDatas = commentDatas;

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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_video_comment, null);

			viewHolder.video_comment_name = (TextView) convertView.findViewById(R.id.video_comment_name);
			viewHolder.video_comment_rating = (RatingBar) convertView.findViewById(R.id.video_comment_rating);
			viewHolder.video_comment_date = (TextView) convertView.findViewById(R.id.video_comment_date);
			viewHolder.video_comment_content = (TextView) convertView.findViewById(R.id.video_comment_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		VideoCommentBean.Data.CommentData commentData = commentDatas.get(position);
		viewHolder.video_comment_name.setText(commentData.username);
		// The score must be a number string such as "4.5"; anything else makes parseFloat throw
		// NumberFormatException.
		viewHolder.video_comment_rating.setRating(Float
				.parseFloat(commentData.score));
		viewHolder.video_comment_date.setText(getDate(commentData.create_time));
		viewHolder.video_comment_content.setText(commentData.content.toString().trim());
		return convertView;
	}

	// 秒级时间戳转为 yyyy-MM-dd
	private String getDate(String time) {
		// The timestamp is in seconds and Date expects milliseconds, so "1000" becomes 1000000 ms.
		// Text that is not a number throws NumberFormatException.
		Date date = new Date((long) (Long.parseLong(time) * 1000));
		Calendar gc = Calendar.getInstance();
		gc.setTime(date);
		// The formatter uses the device's default time zone and locale, so the same timestamp can
		// show a different day on different devices.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(gc.getTime());
	}

	public class ViewHolder {
		TextView video_comment_name;
		RatingBar video_comment_rating;
		TextView video_comment_date;
		TextView video_comment_content;

	}

}
