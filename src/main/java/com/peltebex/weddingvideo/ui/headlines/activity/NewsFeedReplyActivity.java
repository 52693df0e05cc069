/*
 * Lets the user reply to a comment that came from either a headline or a video course. The caller
 * uses startFromHeadline or startFromCourse, and each stores its data under its own extra key.
 * initData checks the headline extra first, and the matching getDataFrom method records sourceType
 * and the ids needed later, then fills the header with the original comment. On submit, sourceType
 * decides which endpoint and fields are posted. A success response from either one sets
 * RESULT_REPLY_SUBMITTED and closes the screen.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.video.bean.CommentData;

import okhttp3.FormBody;

/**
 * 回复评论界面：头条，视频课程
 */

public class NewsFeedReplyActivity extends TitleBaseActivity {

	/**
	 * 来源type
	 */
	private String sourceType = null;
	/**
	 * 评论id
	 */
	private String commentId;
	/**
	 * 备注id
	 */
	private String remarkId;
	private String weddingId;
	/**
	 * 视频id
	 */
	private String videoId;
	private String feedId;
	private String parentId;

	private EditText replyInput;
	private TextView submitButton;

	//回复头条评论
	private static final String REPLY_COMMENT_ACTION = "request_commit_reply_comment";
	//提交回复视频课程评论
	private static final String VIDEO_REPLY_ACTION = "request_commit_reply_of_video_comment";
	private static final String FEED_ID_KEY = "feed_id";
	//回复评论后返回
	public static final int RESULT_REPLY_SUBMITTED = 1010;
	
	/**
	 * initData checks this key before COURSE_DETAIL_KEY, so if both extras were present the
	 * headline data would win.
	 */
	private static final String HEADLINE_DETAIL_KEY = "feed_comment_result";
	private static final String COURSE_DETAIL_KEY = "course_comment_reply";

	public static void startFromHeadline(Activity activity, int requestCode, HeadLineCommentsDetail bean) {
		Intent intent = new Intent(activity, NewsFeedReplyActivity.class);
		intent.putExtra(HEADLINE_DETAIL_KEY, bean);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startFromCourse(Activity activity, int requestCode, CommentData data) {
		Intent intent = new Intent(activity, NewsFeedReplyActivity.class);
		intent.putExtra(COURSE_DETAIL_KEY, data);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed_reply);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		submitButton = (TextView) findViewById(R.id.tv_comment_submit);
		submitButton.setOnClickListener(this);
		replyInput = (EditText) findViewById(R.id.et_comment_reply);
	}

	@Override
	public void initData() {
		// Both extras are read, but only one is used. If neither is present, sourceType stays null
		// and the header keeps its layout defaults.
		CommentData courseData = (CommentData) getIntent().getSerializableExtra(COURSE_DETAIL_KEY);
		HeadLineCommentsDetail headlineData = (HeadLineCommentsDetail) getIntent().getSerializableExtra(HEADLINE_DETAIL_KEY);
		if (headlineData != null) {
			getDataFromHeadline(headlineData);
		} else if (courseData != null) {
			getDataFromCourse(courseData);
		}

		//回复评论内容监听
		replyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(replyInput.getText().toString().trim())) {
					submitButton.setBackgroundResource(R.drawable.btn_commit_comment_no);
				} else {
					submitButton.setBackgroundResource(R.drawable.btn_commit_comment);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Sets sourceType to "headline" and keeps the comment id and remark_id. submitHeadlineReply
	 * later sends these as parent_id and wedding_id.
	 */
	public void getDataFromHeadline(HeadLineCommentsDetail detail) {
		sourceType = "headline";
		commentId = detail.id;

		remarkId = detail.remark_id;

		// The avatar loads only for a non-empty URL. There is no time suffix here, so Glide can
		// serve a copy it cached earlier for the same URL.
		if (!TextUtils.isEmpty(detail.headimg)) {
			Glide.with(this).load(detail.headimg)
					.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade()
					.error(R.drawable.img_default_avatar)
					.into((ImageView) findViewById(R.id.iv_comment_user));
		}
		String name = detail.username;
		if (!TextUtils.isEmpty(name)) {
			((TextView)findViewById(R.id.tv_comment_name)).setText(name);
		}
		String content = detail.content;
		if (!TextUtils.isEmpty(content)) {
			((TextView)findViewById(R.id.tv_comment_content)).setText(content);
		}
		String time = detail.create_time;
		if (!TextUtils.isEmpty(time)) {
			((TextView)findViewById(R.id.tv_comment_time)).setText(TimeCalculate.getTime(this, time));
		}
	}

	/**
	 * Sets sourceType to "course" and keeps the comment id and vid. submitCourseReply later sends
	 * these as comment_id and vid.
	 */
	public void getDataFromCourse(CommentData data) {
		sourceType = "course";
		commentId = data.id;
		videoId = data.vid;
		if (!TextUtils.isEmpty(data.avatar)) {
			Glide.with(this).load(data.avatar)
					.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade()
					.error(R.drawable.img_default_avatar)
					.into((ImageView) findViewById(R.id.iv_comment_user));
		}
		String name = data.username;
		if (!TextUtils.isEmpty(name)) {
			((TextView)findViewById(R.id.tv_comment_name)).setText(name);
		}
		String content = data.content;
		if (!TextUtils.isEmpty(content)) {
			((TextView)findViewById(R.id.tv_comment_content)).setText(content);
		}
		String time = data.create_time;
		if (!TextUtils.isEmpty(time)) {
			((TextView)findViewById(R.id.tv_comment_time)).setText(TimeCalculate.getTime(this, time));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.tv_comment_submit:
				// This rejects input that is empty once trimmed, matching the text actually submitted.
				if (TextUtils.isEmpty(replyInput.getText().toString().trim())) {
					ToastUtils.show(this, "请输入你的回复");
					return;
				}
				// An empty sourceType means neither extra was supplied. In that case, or for any
				// value other than "headline" and "course", the tap sends nothing and shows
				// nothing.
				if (!TextUtils.isEmpty(sourceType)) {
					if (sourceType.equals("headline")) {
						//回复头条评论
						submitHeadlineReply(REPLY_COMMENT_ACTION, commentId, replyInput.getText().toString().trim(), remarkId);
					} else if (sourceType.equals("course")) {
						//回复课程评论
						submitCourseReply(VIDEO_REPLY_ACTION, replyInput.getText().toString().trim(), videoId, commentId);
					}
				}
				break;
		}
	}

	/**
	 * 提交头条回复评论
	 * 请求参数：
	 * parent_id  评论id
	 * content   回复内容
	 */
	private void submitHeadlineReply(String action, String commentId, String content, String remarkId) {
		// The remark id is posted under the wedding_id field, next to the parent comment's id.
		FormBody body = new FormBody.Builder()
				.add("parent_id", commentId) //评论ID
				.add("content", content) //回复评论内容
				.add("wedding_id", remarkId)
				.build();
		HttpRequester.getInstance(this).post(action, body, HeadlineUrls.COMMENT_REPLY, YzmCodeBean.class, this);
	}
	
	
	/**
	 * 课程回复评论接口
	 * @param action
	 * @param content
	 * @param vid
	 * @param commentId
	 */
	private void submitCourseReply(String action, String content, String vid, String commentId) {
		FormBody body = new FormBody.Builder()
				.add("content", content) //内容
				.add("vid", vid)
				.add("comment_id", commentId)
				.build();
		// Course replies go to the video endpoint and reuse YzmCodeBean for the response, which
		// lets one handler in onRequestSuccess serve both tags.
		HttpRequester.getInstance(this).post(action, body, VideoUrls.COMMENT_REPLY, YzmCodeBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean peltebex) {
		super.onRequestSuccess(tag, code, msg, peltebex);
		// Both tags share one handler because both responses parse into YzmCodeBean and treat iRet
		// "1" as success. Any other code shows the server's info text and keeps the screen open
		// with the input intact for another try.
		if (REPLY_COMMENT_ACTION.equals(tag) || VIDEO_REPLY_ACTION.equals(tag)) {
			YzmCodeBean bean = (YzmCodeBean) peltebex;
			if (bean.iRet.equals("1")) {
				ToastUtils.show(this, "回复评论成功");
				// RESULT_REPLY_SUBMITTED is 1010, the same value as
				// NewsFeedCommentActivity.RESULT_COMMENT_SUBMITTED. A caller that launches both
				// screens must tell them apart by requestCode.
				setResult(RESULT_REPLY_SUBMITTED);
				finish();
			} else {
				ToastUtils.show(this, bean.info);
			}
		}
	}

}
