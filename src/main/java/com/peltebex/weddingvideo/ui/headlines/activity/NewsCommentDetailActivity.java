/*
 * Shows one headline comment passed in through the intent, with its author, time, first parent
 * reply and the users who praised it, and lets the user open the report screen or the full praise
 * list. start stores the comment under DETAIL_DATA_KEY, and initView reads it back and binds the
 * views. initData fills the views from that object and sends the praise-list request. The response
 * reaches onRequestSuccess, which refills praiseList in place. The adapter holds that same list
 * object, so notifyDataSetChanged is enough to redraw it. loadData sends the same request again
 * for the same comment id.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.view.HorizontalListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.adapter.PraiseListAdapter;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineCommentPraiseListBean;
import com.peltebex.weddingvideo.ui.headlines.bean.PraiseDetailData;
import com.peltebex.weddingvideo.ui.view.HomePageRoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 评论详情
 */

public class NewsCommentDetailActivity extends TitleBaseActivity {

	/**
	 * Request tag for the praise list, which onRequestSuccess uses to pick this response out of
	 * everything delivered to the shared callback.
	 */
	private static final String PRAISE_LIST_ACTION = "comment_praise_list";
	private static final String DETAIL_DATA_KEY = "comment_detail_data";

	/**
	 * The comment travels as an extra that initView reads with getSerializableExtra, so
	 * HeadLineCommentsDetail must be Serializable and both sides must use the same key.
	 */
	public static void start(Context context, HeadLineCommentsDetail detail) {
		Intent intent = new Intent(context, NewsCommentDetailActivity.class);
		intent.putExtra(DETAIL_DATA_KEY, detail);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_headline_comment_detail);
	}

	private HomePageRoundedImageView avatar;
	private TextView nameView;
	private TextView positionView;
	private TextView contentView;
	private TextView timeView;
	private TextView praiseCountView;
	private LinearLayout replyUserLayout;
	private TextView replyUserNameView;
	private TextView replyTimeView;
	private TextView replyContentView;
	private HorizontalListView praiseListView;
	private String commentId;
	private HeadLineCommentsDetail detail;

	@Override
	public void initView() {
		super.initView();
		// detail is dereferenced at once, so this screen must be opened through start with the
		// extra set; without it this line throws.
		detail = (HeadLineCommentsDetail) getIntent().getSerializableExtra(DETAIL_DATA_KEY);
		commentId = detail.id;
		avatar = (HomePageRoundedImageView) findViewById(R.id.new_comment_avatar);
		nameView = (TextView) findViewById(R.id.tv_comment_name);
		positionView = (TextView) findViewById(R.id.tv_comment_position);
		contentView = (TextView) findViewById(R.id.tv_comment_content);
		timeView = (TextView) findViewById(R.id.tv_comment_time);
		praiseCountView = (TextView) findViewById(R.id.tv_praise_number);
		praiseListView = (HorizontalListView) findViewById(R.id.tv_comment_praise_list);
		replyUserLayout = (LinearLayout) findViewById(R.id.new_reply_user);
		replyUserNameView = (TextView) findViewById(R.id.new_reply_user_name);
		replyTimeView = (TextView) findViewById(R.id.new_reply_time);
		replyContentView = (TextView) findViewById(R.id.new_reply_content);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.ll_praise_all).setOnClickListener(this);
		findViewById(R.id.tv_comment_report).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The request goes out before the adapter is created below. onRequestSuccess fills
		// praiseList either way and only notifies when adapter is non-null, and setAdapter then
		// binds that same list, so entries that arrive early still show.
		loadPraiseList(commentId);
		// Glide头像、名称、时间、内容
		String iconImg = detail.headimg + "?_" + System.currentTimeMillis();
		if (!TextUtils.isEmpty(detail.headimg)) {
			Glide.with(this).load(iconImg).diskCacheStrategy(DiskCacheStrategy.ALL)
					.centerCrop().crossFade().error(R.drawable.img_default_avatar).into(avatar);
			avatar.setUserId(detail.uid);
			avatar.setIconImg(iconImg);
		}
		if (!TextUtils.isEmpty(detail.username)) {
			nameView.setText(detail.username);
		}
		if (!TextUtils.isEmpty(detail.position)) {
			// The position is prefixed with a separator so it reads beside the name, e.g. "Editor"
			// is shown as " | Editor".
			positionView.setText(" | " + detail.position);
		}
		if (!TextUtils.isEmpty(detail.content)) {
			contentView.setText(detail.content);
		}
		if (!TextUtils.isEmpty(detail.create_time)) {
			timeView.setText(TimeCalculate.getTime(this, detail.create_time));
		}
		// The reply block is visible only when parent_reply has entries, and only the first entry
		// is displayed.
		if (ListUtils.isEmpty(detail.parent_reply)) {
			replyUserLayout.setVisibility(View.GONE);
		} else {
			replyUserLayout.setVisibility(View.VISIBLE);
		}
		if (!ListUtils.isEmpty(detail.parent_reply)) {
			if (!TextUtils.isEmpty(detail.parent_reply.get(0).username)) {
				replyUserNameView.setText(detail.parent_reply.get(0).username);
			}
			if (!TextUtils.isEmpty(detail.parent_reply.get(0).create_time)) {
				replyTimeView.setText(TimeCalculate.getTime(this, detail.parent_reply.get(0).create_time));
			}
			if (!TextUtils.isEmpty(detail.parent_reply.get(0).content)) {
				replyContentView.setText(detail.parent_reply.get(0).content);
			}
		}
		// The adapter wraps the praiseList field itself. Later updates mutate that list, so
		// assigning a new list object to the field would leave the adapter showing the old one.
		adapter = new PraiseListAdapter(this, praiseList);
		praiseListView.setAdapter(adapter);
	}

	@Override
	protected void loadData(int n) {
		super.loadData(n);
		loadPraiseList(commentId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.tv_comment_report:
				NewsCommentReportActivity.start(this, detail);
				break;
			case R.id.ll_praise_all:
				// Passes the list as loaded so far, which is still empty if the praise response
				// has not arrived yet.
				PraiseListActivity.start(this, commentId, praiseList);
				break;
		}
	}

	/**
	 * 点赞列表
	 *
	 * @param id
	 */
	private void loadPraiseList(String id) {
		FormBody body = new FormBody.Builder()
				.add("comment_id", id)
				.build();
		HttpRequester.getInstance(this).get(PRAISE_LIST_ACTION, body, HeadlineUrls.COMMENT_PRAISE_LIST, HeadlineCommentPraiseListBean.class, this);
	}

	private List<PraiseDetailData> praiseList = new ArrayList<>();
	private PraiseListAdapter adapter;

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean peltebex) {
		super.onRequestSuccess(tag, code, msg, peltebex);
		if (tag.equals(PRAISE_LIST_ACTION)) {
			HeadlineCommentPraiseListBean bean = (HeadlineCommentPraiseListBean) peltebex;
			// iRet "1" updates the count and list, and "0" shows the server's info text. Any other
			// value leaves the screen unchanged.
			if (bean.iRet.equals("1")) {
				// The count is the size of the returned list, so 3 entries show "已有3人赞过". An empty
				// result shows a zero count and clears the list.
				if (ListUtils.isEmpty(bean.data.praiseDetail)) {
					praiseCountView.setText("已有0人赞过");
					// The list is cleared before it is filled, so repeated loads replace the
					// entries instead of appending duplicates.
					praiseList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					praiseCountView.setText("已有" + bean.data.praiseDetail.size() + "人赞过");
					praiseList.clear();
					praiseList.addAll(bean.data.praiseDetail);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (bean.iRet.equals("0")) {
				ToastUtils.show(this, bean.info);
			}
		}
	}

}
