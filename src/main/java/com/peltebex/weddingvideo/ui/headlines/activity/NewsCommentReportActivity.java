/*
 * Lets the user report a headline comment by choosing one of four reasons, then posts the reason
 * together with the comment id and its author's uid. The radio group listener turns the checked
 * button into a reason string taken from resources and keeps it in selectedOption. The commit
 * click refuses to send until a reason is set. Any response to the report request shows the
 * server's message and closes the screen.
 */
package com.peltebex.weddingvideo.ui.headlines.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;

import okhttp3.FormBody;

/**
 * 举报
 */
public class NewsCommentReportActivity extends TitleBaseActivity {

	/**
	 * This key is both the intent extra key and the request tag passed to submitReport, which is
	 * how onRequestSuccess recognises the report response.
	 */
	private static final String COMMENT_DATA_KEY = "comment_data";

	public static void start(Context context, HeadLineCommentsDetail detail) {
		Intent intent = new Intent(context, NewsCommentReportActivity.class);
		intent.putExtra(COMMENT_DATA_KEY ,detail);
		context.startActivity(intent);
	}

	private RadioGroup reasonGroup;
	private String selectedOption;
	private Button commitButton;
	private ImageView backButton;
	private HeadLineCommentsDetail detail;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_news_comment_report);
	}

	@Override
	public void initView() {
		super.initView();
		detail = (HeadLineCommentsDetail) getIntent().getSerializableExtra(COMMENT_DATA_KEY);
		//初始化控件
		commitButton = (Button) findViewById(R.id.btn_report_commit);
		backButton = (ImageView) findViewById(R.id.top_bar_back);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reasonGroup = (RadioGroup) findViewById(R.id.rg_report);
		reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The stored value is the resource string's text, and it is sent as the report
				// type. An id not listed here leaves selectedOption unchanged.
				switch (checkedId) {
					case R.id.rb_marketing_advertising:
						selectedOption = getResources().getString(R.string.advertisement);
						break;
					case R.id.rb_obscene:
						selectedOption = getResources().getString(R.string.sex);
						break;
					case R.id.rb_personal_attack:
						selectedOption = getResources().getString(R.string.attack);
						break;
					case R.id.rb_other_reason:
						selectedOption = getResources().getString(R.string.others);
						break;
				}
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.btn_report_commit:
				//提交举报
				if (TextUtils.isEmpty(selectedOption)) {
					ToastUtils.show(this, "请选择你要举报的选项");
					return;
				} else
				submitReport(COMMENT_DATA_KEY, detail.uid, detail.id, selectedOption);
				break;
		}
	}

	/**
	 * 提交举报
	 * @param action
	 * @param uid
	 * @param commentId
	 * @param type
	 */
	private void submitReport(String action, String uid, String commentId, String type) {
		FormBody body = new FormBody.Builder()
				.add("uid_be", uid) //被举报者id
				.add("comment_id", commentId) //评论id
				.add("type", type) //举报类型
				.build();
		HttpRequester.getInstance(this).post(action, body, HeadlineUrls.COMMENT_REPORT, YzmCodeBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean peltebex) {
		super.onRequestSuccess(tag, code, msg, peltebex);
		// Every response carrying this tag shows the server's info text and closes the screen,
		// whatever its result code.
		if (tag.equals(COMMENT_DATA_KEY)) {
			YzmCodeBean bean = (YzmCodeBean) peltebex;
			ToastUtils.show(this, bean.info);
			finish();
		}
	}

}
