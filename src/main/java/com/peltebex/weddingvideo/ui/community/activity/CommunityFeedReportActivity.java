/*
 * Lets the user report a post, a comment or another user for one of four reasons and sends that
 * report to the community API. launch uses the request code (108 post, 109 comment, 110 user) to
 * pick which id extra to fill and also stores the code. onClick reads the code back to choose the
 * matching submit method. All three submit methods share one request tag, so onRequestSuccess
 * handles every report reply the same way.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.bean.CommentReportBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

public class CommunityFeedReportActivity extends TitleBaseActivity {


	private static final String ACTION_SUBMIT_REPORT = "submit_report";
	private static final String EXTRA_TARGET_UID = "target_uid";
	private static final String EXTRA_FEED_ID = "feed_id";
	private static final String EXTRA_COMMENT_ID = "comment_id";
	private static final String EXTRA_REQUEST_CODE = "request_code";

	private RadioGroup reasonGroup;
	private String reportReason;

	private String targetUid;
	private String feedId;
	private String commentId;
	private int requestCode;


	/**
	 * Only the extra that matches the code is set; e.g. launch(a, "77", 109) puts comment_id "77",
	 * and any other code sets no id.
	 */
	public static void launch(Activity activity, String param, int requestCode) {
		Intent intent = new Intent(activity, CommunityFeedReportActivity.class);
		switch (requestCode) {
			case 108:
				intent.putExtra(EXTRA_FEED_ID, param);
				break;
			case 109:
				intent.putExtra(EXTRA_COMMENT_ID, param);
				break;
			case 110:
				intent.putExtra(EXTRA_TARGET_UID, param);
				break;
		}
		// The code is stored as an extra too, because the started activity cannot read its own
		// request code; initData reads it back with -1 as the default.
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_comment_report);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_report);
		// reportReason holds the last checked option's label and stays null until one is checked;
		// that label text is sent as sp_type.
		reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				switch (checkedId) {
					case R.id.rb_marketing_advertising:
						reportReason = "广告";
						break;
					case R.id.rb_obscene:
						reportReason = "色情";
						break;
					case R.id.rb_personal_attack:
						reportReason = "人身攻击";
						break;
					case R.id.rb_other_reason:
						reportReason = "其他";
						break;
				}
			}
		});
		findViewById(R.id.tv_comment_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		targetUid = getIntent().getStringExtra(EXTRA_TARGET_UID);
		feedId = getIntent().getStringExtra(EXTRA_FEED_ID);
		commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
		requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.tv_comment_submit:
				if (TextUtils.isEmpty(reportReason)) {
					ToastUtils.show(this, "您还没选择举报理由！");
					return;
				}
				// Uses the same mapping as launch, so each branch reads the one id that launch
				// set; a code outside 108–110 passes the reason check but sends nothing.
				if (requestCode == 108) {
					submitFeedReport(feedId, reportReason);
				} else if (requestCode == 109) {
					submitCommentReport(commentId, reportReason);
				} else if (requestCode == 110) {
					submitUserReport(targetUid, reportReason);
				}
				break;
		}
	}

	/**
	 * 举报用户
	 */
	private void submitUserReport(String targetUid, String reportReason) {
		// All three submit methods build a two-field form, the id plus sp_type, and append the
		// stored access token to their URL with '&'.
		okhttp3.FormBody body = new okhttp3.FormBody.Builder()
				.add("target_uid", targetUid)
				.add("sp_type", reportReason)
				.build();
		String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		HttpRequester.getInstance(this)
				.post(ACTION_SUBMIT_REPORT, body, CommunityApi.REPORT_USER_URL + "&access_token=" + access_token,
						CommentReportBean.class, this);
	}

	/**
	 * 举报帖子
	 */
	private void submitFeedReport(String feedId, String reportReason) {
		okhttp3.FormBody body = new okhttp3.FormBody.Builder()
				.add("feed_id", feedId)
				.add("sp_type", reportReason)
				.build();
		String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		HttpRequester.getInstance(this)
				.post(ACTION_SUBMIT_REPORT, body, CommunityApi.REPORT_FEED_URL + "&access_token=" + access_token,
						CommentReportBean.class, this);
	}

	/**
	 * 举报评论
	 */
	private void submitCommentReport(String commentId, String reportReason) {
		okhttp3.FormBody body = new okhttp3.FormBody.Builder()
				.add("comment_id", commentId)
				.add("sp_type", reportReason)
				.build();
		String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		HttpRequester.getInstance(this)
				.post(ACTION_SUBMIT_REPORT, body, CommunityApi.REPORT_COMMENT_URL + "&access_token=" + access_token,
						CommentReportBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestSuccess(tag, code, msg, bean);
		if (tag.equals(ACTION_SUBMIT_REPORT)) {
			// On success the activity finishes without setResult, so the caller sees
			// RESULT_CANCELED; every nonzero err_code shows the same already-reported message.
			if (((CommentReportBean) bean).err_code == 0) {
				ToastUtils.show(this, "举报成功");
				finish();
			} else {
				ToastUtils.show(this, "您已经举报过了，不能重复举报");
			}
		}
	}

}
