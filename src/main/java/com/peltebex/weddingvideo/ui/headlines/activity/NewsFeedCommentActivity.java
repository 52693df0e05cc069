/*
 * Collects a comment on a headline article and posts it with the article id. The caller starts
 * this screen for a result and gets RESULT_COMMENT_SUBMITTED back once the server accepts the
 * comment. A text watcher switches the submit button's background depending on whether the trimmed
 * input is empty. The submit click disables the button while the request is pending.
 * submitFeedComment builds a community feed comment request instead, with an access token added to
 * the URL.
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
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.bean.CommentBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;

import okhttp3.FormBody;

/**
 * 评论/回复
 */

public class NewsFeedCommentActivity extends TitleBaseActivity {

	/**
	 * Set through setResult only after an accepted submission. Leaving the screen any other way
	 * keeps the default RESULT_CANCELED.
	 */
	public static final int RESULT_COMMENT_SUBMITTED = 1010;

	private EditText commentInput;
	private TextView submitButton;
	private String newsId;

	//头条评论action
	public static final String HEADLINE_COMMENT_ACTION = "commit_headline_comment";
	public static final String NEWS_COMMENT_ACTION = "commit_news_comment";
	public static final String COMMIT_BEAN_KEY = "commit_bean";
	public static final String NEWS_ID_KEY = "news_id";

	public static void start(Activity activity, String newsId, int requestCode) {
		Intent intent = new Intent(activity, NewsFeedCommentActivity.class);
		intent.putExtra(NEWS_ID_KEY, newsId);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feed_commit_comment);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		// The literal "news_id" equals NEWS_ID_KEY, which start uses to store the id.
		newsId = getIntent().getStringExtra("news_id");
		commentInput = (EditText) findViewById(R.id.et_comment_answer);
		submitButton = (TextView) findViewById(R.id.tv_comment_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		//监听文本输入框
		commentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole trimmed field is checked on every change, so whitespace-only input
				// such as "   " gets the empty-state background. Only the background changes: the
				// button stays clickable, and onClick does the real empty check.
				if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.tv_comment_submit:
				// The button is disabled to block repeat taps while the request is pending. It is
				// re-enabled on empty input, in onRequestSuccess and in onRequestFailed.
				submitButton.setEnabled(false);
				//提交前判断评论输入框是否为空
				String comment = commentInput.getText().toString().trim();
				if (TextUtils.isEmpty(comment)) {
					submitButton.setEnabled(true);
					ToastUtils.show(this, "发表的评论内容不能为空哦");
					return;
				} else {
					//评论提交
					submitHeadlineComment(HEADLINE_COMMENT_ACTION, newsId, comment);
				}
				break;
		}
	}

	/**
	 * 提交头条评论
	 *
	 * @param action
	 * @param newsId
	 * @param content
	 */
	private void submitHeadlineComment(String action, String newsId, String content) {
		FormBody body = new FormBody.Builder()
				.add("wedding_id", newsId) //文章id
				.add("content", content)
				.build();
		// The HEADLINE_COMMENT_ACTION tag routes the response to the matching branch in
		// onRequestSuccess, and the body is parsed as YzmCodeBean.
		HttpRequester.getInstance(this).post(action, body, HeadlineUrls.COMMENT_SUBMIT, YzmCodeBean.class, this);
	}

	/**
	 * 提交动态评论
	 *
	 * @param action
	 * @param newsId
	 * @param content
	 */
	private void submitFeedComment(String action, String newsId, String content) {
		// The token is joined with "&", so CommunityApi.COMMIT_COMMENT_URL must already contain a query
		// part.
		FormBody body = new FormBody.Builder()
				.add("feed_id", newsId)
				.add("content", content)
				.build();
		//社区接口需附带access_token
		String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		String url = CommunityApi.COMMIT_COMMENT_URL + "&access_token=" + token;
		// The response to this request is parsed as CommentBean, not YzmCodeBean, under whatever
		// action tag the caller passes.
		HttpRequester.getInstance(this).post(action, body, url, CommentBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean peltebex) {
		super.onRequestSuccess(tag, code, msg, peltebex);
		// Calling equals on the constant keeps a null tag from throwing.
		if (HEADLINE_COMMENT_ACTION.equals(tag)) {
			YzmCodeBean bean = (YzmCodeBean) peltebex;
			if (bean.iRet.equals("1")) {
				submitButton.setEnabled(true);
				ToastUtils.show(this, "评论提交成功");
				// The result is set before finish so the caller's onActivityResult receives this
				// code.
				setResult(RESULT_COMMENT_SUBMITTED);
				finish();
			} else {
				submitButton.setEnabled(true);
				ToastUtils.show(this, bean.info);
			}
		}
	}

	@Override
	public void onRequestFailed(String tag, int code, String msg, BaseHaloBean peltebex) {
		super.onRequestFailed(tag, code, msg, peltebex);
		// The button is enabled again after any failed request, whatever its tag, so the user can
		// retry.
		submitButton.setEnabled(true);
	}

}
