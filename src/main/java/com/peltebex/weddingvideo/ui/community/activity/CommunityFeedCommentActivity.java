/*
 * Lets the user write a comment on a feed post, or a reply to an earlier comment, and posts it to
 * the community API, with an emoticon panel that takes turns with the system keyboard. Callers put
 * the reply id, feed id and target name into the Intent through launch or launchForResult.
 * initData reads them to pick the title and then builds the panel. Submit sends a form post tagged
 * ACTION_COMMIT_COMMENT, and onRequestSuccess returns the server's comment bean to the caller when
 * err_code is 0. The emoji button's integer tag and the panel's visibility are state shared by the
 * focus, touch, click and Back-key handlers.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedBean;
import com.peltebex.weddingvideo.ui.community.util.common.EmoticonUtils;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

import java.util.ArrayList;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.EmoticonsFuncView;
import sj.keyboard.widget.EmoticonsIndicatorView;
import sj.keyboard.widget.EmoticonsToolBarView;

/**
 * The two listener interfaces let the methods at the end keep the toolbar selection, the page
 * indicator and the shown page set in step.
 */
public class CommunityFeedCommentActivity extends TitleBaseActivity implements
		EmoticonsFuncView.OnEmoticonsPageViewListener, EmoticonsToolBarView.OnToolBarItemClickListener {

	public static final String ACTION_COMMIT_COMMENT = "commit_community_comment";

	public static final String EXTRA_REPLY_ID = "reply_id";
	public static final String EXTRA_FEED_ID = "feed_id";
	public static final String EXTRA_TO_NAME = "to_name";
	private static final String EXTRA_REPLY_BEAN = "reply_bean";
	public static final String EXTRA_IS_LANDLORD = "is_landlord";
	public static final String EXTRA_IS_HOME_PAGE = "is_community_homePage";
	public static final String EXTRA_REQUEST_CODE = "request_code";

	private EmoticonsEditText commentEditText;
	private TextView submitView;
	private TextView titleView;

	private String replyId;
	private String feedId;
	private String toName;
	private String extraText;
	private boolean isLandlord;

	private RelativeLayout emoticonKeyboardLayout;
	private EmoticonsFuncView emoticonFuncView;
	private EmoticonsIndicatorView emoticonIndicatorView;
	private EmoticonsToolBarView emoticonToolBarView;
	private ImageView emojiButton;

	public static final int RESULT_REPLY_SENT = 1010;

	/**
	 * Starts the screen without waiting for a result, so this caller never receives
	 * RESULT_REPLY_SENT; a null replyId gives a title of toName alone and an empty reply_id in the
	 * post.
	 */
	public static void launch(Activity activity, String replyId, String feedId, String toName, boolean isHomePage) {
		Intent intent = new Intent(activity, CommunityFeedCommentActivity.class);
		intent.putExtra(EXTRA_REPLY_ID, replyId);
		intent.putExtra(EXTRA_FEED_ID, feedId);
		intent.putExtra(EXTRA_TO_NAME, toName);
		intent.putExtra(EXTRA_IS_HOME_PAGE, isHomePage);
		activity.startActivity(intent);
	}

	/**
	 * The result reaches the caller's onActivityResult with RESULT_REPLY_SENT and the comment bean
	 * under the reply_bean key, but only when the post succeeds.
	 */
	public static void launchForResult(Activity activity, String replyId, String feedId, int requestCode,
	                                   String toName, boolean isLandlord) {
		Intent intent = new Intent(activity, CommunityFeedCommentActivity.class);
		intent.putExtra(EXTRA_REPLY_ID, replyId);
		intent.putExtra(EXTRA_FEED_ID, feedId);
		intent.putExtra(EXTRA_TO_NAME, toName);
		intent.putExtra(EXTRA_IS_LANDLORD, isLandlord);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_reply);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		commentEditText = (EmoticonsEditText) findViewById(R.id.et_comment_reply);
		submitView = (TextView) findViewById(R.id.tv_comment_submit);
		titleView = (TextView) findViewById(R.id.user_login_title);
		submitView.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Missing extras come back as null strings or a false landlord flag, and initData relies
		// on setView having already bound titleView.
		replyId = getIntent().getStringExtra(EXTRA_REPLY_ID);
		feedId = getIntent().getStringExtra(EXTRA_FEED_ID);
		toName = getIntent().getStringExtra(EXTRA_TO_NAME);
		isLandlord = getIntent().getBooleanExtra(EXTRA_IS_LANDLORD, false);

		// The landlord flag takes precedence, then an empty replyId shows toName bare, and
		// otherwise toName is prefixed; e.g. replyId "12", toName "Amy" and isLandlord false give
		// "回复 Amy".
		if (isLandlord) {
			titleView.setText("回复 楼主");
		} else if (TextUtils.isEmpty(replyId)) {
			titleView.setText(toName);
		} else {
			titleView.setText("回复 " + toName);
		}
		// 初始化表情相关控件
		initEmoticonKeyboard();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.tv_comment_submit:
				// Trimmed, so text made only of spaces or newlines counts as empty and is rejected
				// before any request is built.
				String content = commentEditText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.show(this, "发表的内容不能为空哦");
					return;
				}
				submitComment(replyId, feedId, content);
				break;
		}
	}

	/**
	 * 评论提交
	 */
	private void submitComment(String replyId, String feedId, String content) {
		okhttp3.FormBody body = new okhttp3.FormBody.Builder()
				// A comment on the post itself has no reply id; FormBody takes no null.
				.add("reply_id", replyId == null ? "" : replyId)
				.add("feed_id", feedId)
				.add("content", content)
				.build();
		// The token is joined with '&', so COMMIT_COMMENT_URL must already end in a query string
		// for it to form a proper parameter.
		String access_token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		// The activity passes itself as the callback, so the reply arrives in onRequestSuccess,
		// parsed as CommunityTopicCommentFeedBean, under this tag.
		HttpRequester.getInstance(this)
				.post(ACTION_COMMIT_COMMENT, body, CommunityApi.COMMIT_COMMENT_URL + "&access_token=" + access_token,
						CommunityTopicCommentFeedBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestSuccess(tag, code, msg, bean);
		switch (tag) {
			case ACTION_COMMIT_COMMENT:
				CommunityTopicCommentFeedBean commentFeedBean = (CommunityTopicCommentFeedBean) bean;
				// Any nonzero err_code shows the server's err_msg and leaves the screen open with
				// the text intact, so the user can resend.
				if (commentFeedBean.err_code == 0) {
					ToastUtils.show(this, "评论提交成功");
					Intent intent = new Intent(this, CommunityFeedThemeActivity.class);
					intent.putExtra(EXTRA_REPLY_BEAN, commentFeedBean);
					// RESULT_REPLY_SENT goes out as the result code, so callers compare resultCode
					// with it, not RESULT_OK. The Intent's target class has no effect on delivery.
					setResult(RESULT_REPLY_SENT, intent);
					finish();
				} else {
					ToastUtils.show(this, commentFeedBean.err_msg);
				}
				break;
		}
	}

	//----------------------------------------------------------------------------------------------------------------处理表情键


	private void initEmoticonKeyboard() {
		emoticonKeyboardLayout = (RelativeLayout) findViewById(R.id.rl_emo_keyboard);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				sj.keyboard.utils.EmoticonsKeyboardUtils.getDefKeyboardHeight((Context) this));
		emoticonKeyboardLayout.setLayoutParams(params);
		emoticonFuncView = (EmoticonsFuncView) findViewById(R.id.view_epv);
		emoticonIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
		emoticonToolBarView = (EmoticonsToolBarView) findViewById(R.id.view_etv);
		emojiButton = (ImageView) findViewById(R.id.iv_emoji);
		emoticonFuncView.setOnIndicatorListener(this);
		emoticonToolBarView.setOnToolBarItemClickListener(this);
		// Tag 0 marks the emoji button as inactive, and the focus listener sets it to 1 while the
		// edit text has focus; the click handler acts only on 1.
		emojiButton.setTag(0);

		initEditText();

		commentEditText
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (hasFocus) {
							emojiButton.setTag(1);
							emojiButton
									.setImageResource(R.drawable.btn_face);
						} else {
							emojiButton.setTag(0);
							emojiButton
									.setImageResource(R.drawable.btn_face_d);
						}
					}
				});

		commentEditText
				.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						// Touching the text field closes the emoticon panel, and returning false
						// lets the edit text still handle the touch as usual.
						if (emoticonKeyboardLayout.getVisibility() == View.VISIBLE) {
							emoticonKeyboardLayout.setVisibility(View.GONE);
						}
						return false;
					}
				});


		emojiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("onclick :", "iv_pic click");
				// Clicks while the tag is 0 do nothing, so the panel opens only while the edit
				// text has focus; a click with the panel open just hides it.
				if ((int) (view.getTag()) == 1) {
					Log.e("view:", (emoticonKeyboardLayout
							.getVisibility() == View.VISIBLE) + "");
					if (emoticonKeyboardLayout
							.getVisibility() == View.VISIBLE) {
						Log.e("view2:", (emoticonKeyboardLayout
								.getVisibility() == View.VISIBLE) + "");
						emoticonKeyboardLayout
								.setVisibility(View.GONE);
					} else {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										commentEditText.getWindowToken(),
										0);
						// The soft keyboard is hidden first, and the panel appears 200 ms later on
						// a Handler bound to the calling thread's looper.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								emoticonKeyboardLayout
										.setVisibility(View.VISIBLE);
							}
						}, 200);
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, Back only hides it and does not reach the superclass handler,
		// so the screen stays open; the next Back press goes through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& emoticonKeyboardLayout
				.getVisibility() == View.VISIBLE) {
			emoticonKeyboardLayout.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Makes the edit text focusable by touch so the focus listener can fire, then fills the
	 * panel's pages.
	 */
	private void initEditText() {
		// 初始化表情键盘
		EmoticonUtils.initEmoticonsEditText(commentEditText);
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		initKeyboardAdapter();
	}


	private void initKeyboardAdapter() {

		// One click listener, bound to commentEditText, is shared by both page sets; emoji pages
		// are added before custom pages, which fixes their order in the toolbar.
		sj.keyboard.interfaces.EmoticonClickListener cusPageSetEntity = EmoticonUtils.getEmoticonClickListener(commentEditText);
		sj.keyboard.adpater.PageSetAdapter pageSetAdapter = new sj.keyboard.adpater.PageSetAdapter();
		EmoticonUtils.addEmojiPageSet(pageSetAdapter, CommunityFeedCommentActivity.this, cusPageSetEntity);
		EmoticonUtils.addCustomPageSet(pageSetAdapter, CommunityFeedCommentActivity.this, cusPageSetEntity);

		setAdapter(pageSetAdapter);

	}

	/**
	 * Adds one toolbar item per page set in list order, then hands the adapter to the page view; a
	 * null adapter or list adds no items but is still passed on.
	 */
	public void setAdapter(sj.keyboard.adpater.PageSetAdapter adapter) {
		if (adapter != null) {
			ArrayList<PageSetEntity> pageSetEntities = adapter.getPageSetEntityList();
			if (pageSetEntities != null) {
				for (PageSetEntity pageSetEntity : pageSetEntities) {
					emoticonToolBarView.addToolItemView(pageSetEntity);
				}
			}
		}
		emoticonFuncView.setAdapter(adapter);
	}

	/**
	 * The page view reports a change of page set here, and selecting that set's toolbar button by
	 * uuid keeps the toolbar in step; toolbar taps go the other way through onToolBarItemClick.
	 */
	@Override
	public void emoticonSetChanged(PageSetEntity pageSetEntity) {
		emoticonToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
	}

	@Override
	public void playTo(int i, PageSetEntity pageSetEntity) {
		emoticonIndicatorView.playTo(i, pageSetEntity);
	}

	@Override
	public void playBy(int i, int i1, PageSetEntity pageSetEntity) {
		emoticonIndicatorView.playBy(i, i1, pageSetEntity);
	}

	@Override
	public void onToolBarItemClick(PageSetEntity pageSetEntity) {
		emoticonFuncView.setCurrentPageSet(pageSetEntity);
	}
}
