/*
 * Shows one community post with its paged comments, and lets the user reply, like, report, open
 * its topic or place, or show only the poster's comments. Opening loads page 1 through loadData,
 * which asks for the post detail and a comment page at once; each request carries a tag, and
 * onRequestSuccess uses the tag to send the detail to bindThemeDetail and either comment list to
 * showTopicPost. The post detail fills creatorId, which the poster-only mode needs, and isPartMode
 * records which comment list was last loaded so later pages follow it. The launch request code
 * picks both the header layout and how back navigation returns.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.special.ui.webview.view.CustomWebView;
import cn.peltebex.library.special.view.scrollview.NestListView;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.adapter.CommunityCommentAdapter;
import com.peltebex.weddingvideo.ui.community.adapter.CommunityImageAdapter;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedListBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedDetailListBean;
import com.peltebex.weddingvideo.ui.community.bean.CreatorBean;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;
import com.peltebex.weddingvideo.baserooter.webview.bean.LocationBean;
import com.peltebex.weddingvideo.ui.community.bean.StatsBean;
import com.peltebex.weddingvideo.ui.community.bean.TopicBean;
import com.peltebex.weddingvideo.ui.community.util.common.EmoticonUtils;
import com.peltebex.weddingvideo.ui.community.view.ClickLikeButton;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.MainActivity;
import com.peltebex.weddingvideo.ui.view.HomePageRoundedImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class CommunityFeedThemeActivity extends BaseListActivity {

	/**
	 * Response tags: onRequestSuccess switches on these to tell the detail, full comment list and
	 * poster-only comment list apart.
	 */
	private static final String THEME_DATA_TAG = "request_theme_data";
	private static final String THEME_COMMENTS_TAG = "request_theme_comments";
	private static final String THEME_PART_DATA_TAG = "request_theme_part_data";


	/**
	 * 话题id
	 */
	private String themeId;

	private TextView titleView;
	private TextView avatarNameView;
	private TextView addressView;
	private TextView contentView;
	private TextView clickPersonView;
	private NestListView picListView;
	private TextView numberView;
	private TextView enterTopicsView;
	private CustomWebView webView;
	private RelativeLayout hotTopicLayout;
	private TopicBean topicBean;
	private TextView topicsTitleView;
	private RoundedImageView myTopicAvatarView;

	/**
	 * 回复列表adapter
	 */
	private CommunityCommentAdapter commentAdapter;
	/**
	 * 楼主按钮
	 */
	private TextView landlordView;

	/**
	 * Like toggle; its selected state and text are read back by returnToMain and returnToFeedList
	 * to report the like state and count to the caller.
	 */
	private ClickLikeButton likeButton;
	/**
	 * 楼主id
	 */
	private String creatorId;
	/**
	 * 点赞状态
	 */
	private Boolean liked;
	/**
	 * 主题列表总评论数
	 */
	private int totalComments;
	/**
	 * 是否是加载的部分评论数据
	 */
	private Boolean isPartMode = false;

	private CommunityImageAdapter imageAdapter;

	private static final String EXTRA_THEME_ID = "community_theme_id";
	private static final String EXTRA_REQUEST_CODE = "request_code";
	private static final String EXTRA_TOPIC_BEAN = "topic_bean";

	/**
	 * 跳转过来的位置
	 */
	private int position;

	/**
	 * Launch request code, or -1 when absent; setupViews uses it to show or hide the hot topic
	 * header and goBack uses it to choose the return path.
	 */
	private int requestCode;
	/**
	 * 回复列表的数据实体集合
	 */
	private List<CommunityTopicCommentFeedBean> commentList = new ArrayList<>();
	/**
	 * 说说图片集合数据
	 */
	private List<ImageUrlsBean> imageUrls = new ArrayList<>();
	private HomePageRoundedImageView creatorAvatarView;


	/**
	 * The only launcher that passes a TopicBean; all three put the theme id and request code into
	 * the intent extras.
	 */
	public static void launchFromFragment(Fragment context, String themeId, TopicBean topicBean, int position, int requestCode) {
		Intent intent = new Intent(context.getActivity(), CommunityFeedThemeActivity.class);
		intent.putExtra(EXTRA_THEME_ID, themeId);
		intent.putExtra("position", position);
		intent.putExtra(EXTRA_TOPIC_BEAN, topicBean);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes no topic, so bindThemeDetail later takes the post's first topic instead.
	 */
	public static void launchFromActivity(Activity context, String themeId, int position, int requestCode) {
		Intent intent = new Intent(context, CommunityFeedThemeActivity.class);
		intent.putExtra(EXTRA_THEME_ID, themeId);
		intent.putExtra("position", position);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Uses startActivity, so no result reaches the caller; with no position extra, position stays
	 * -1.
	 */
	public static void launch(Context context, String themeId, int requestCode) {
		Intent intent = new Intent(context, CommunityFeedThemeActivity.class);
		intent.putExtra(EXTRA_THEME_ID, themeId);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		context.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_community_theme);
	}

	@Override
	public void initView() {
		super.initView();
		themeId = getIntent().getStringExtra(EXTRA_THEME_ID);
		// Defaults to -1 when the launcher did not add a position.
		position = getIntent().getIntExtra("position", -1);
		requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, -1);
		// This is null unless opened through launchFromFragment; bindThemeDetail then takes the
		// post's own topic.
		topicBean = (TopicBean) getIntent().getSerializableExtra(EXTRA_TOPIC_BEAN);
		initClickListener();
		commentAdapter = new CommunityCommentAdapter(this, commentList);
		listView.setAdapter(commentAdapter);
		commentAdapter.setonItemPartClickListener(new CommunityCommentAdapter.PartClickListener() {
			@Override
			public void onPartClick(String name, String id, String feedId, boolean createHeader) {
				// Replies use request code 107. onActivityResult matches them on the result code
				// CommunityFeedCommentActivity.RESULT_REPLY_SENT, not on this code.
				CommunityFeedCommentActivity.launchForResult(CommunityFeedThemeActivity.this, id,  feedId, 107, name, createHeader);
			}
		});
		// Runs after the comment adapter is set, and depends on requestCode read just above.
		setupViews(requestCode);
	}

	private void setupViews(int requestCode) {
		myTopicAvatarView = (RoundedImageView) findViewById(R.id.iv_my_topic_avatar);
		topicsTitleView = (TextView) findViewById(R.id.tv_topics_title);
		titleView = (TextView) findViewById(R.id.tv_new_title);
		avatarNameView = (TextView) findViewById(R.id.tv_theme_avatar_name);
		addressView = (TextView) findViewById(R.id.tv_address);
		contentView = (TextView) findViewById(R.id.tv_content);
		clickPersonView = (TextView) findViewById(R.id.tv_click_person);
		creatorAvatarView = (HomePageRoundedImageView) findViewById(R.id.community_theme_avatar);
		picListView = (NestListView) findViewById(R.id.lv_pics);
		findViewById(R.id.tv_report).setOnClickListener(this);
		likeButton = (ClickLikeButton) findViewById(R.id.btn_click);
		likeButton.setOnClickListener(this);

		numberView = (TextView) findViewById(R.id.tv_number);
		enterTopicsView = (TextView) findViewById(R.id.tv_enter_topics);
		enterTopicsView.setOnClickListener(this);

		webView = (CustomWebView) findViewById(R.id.custom_web_view);
		hotTopicLayout = (RelativeLayout) findViewById(R.id.hot_topic);
		// Only 101 shows the hot topic header; 104, 105 and 107 hide it, and any other code leaves
		// the layout's own visibility. bindThemeDetail fills the header only while it is visible.
		switch (requestCode) {
			case 101:
				hotTopicLayout.setVisibility(View.VISIBLE);
				break;
			case 104:
				hotTopicLayout.setVisibility(View.GONE);
				break;
			case 105:
				hotTopicLayout.setVisibility(View.GONE);
				break;
			case 107:
				hotTopicLayout.setVisibility(View.GONE);
				break;
		}

	}

	private void initClickListener() {
		landlordView = (TextView) findViewById(R.id.tv_landlord);
		findViewById(R.id.ll_write_comment).setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		landlordView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back:
				goBack();
				break;
			case R.id.ll_write_comment:
				// 回复帖子
				CommunityFeedCommentActivity.launchForResult(this, null, themeId, 107, "回复帖子", false);
				break;
			case R.id.tv_landlord:
				// Poster-only mode needs the poster id from the detail response, so taps before
				// that response has arrived do nothing.
				if (TextUtils.isEmpty(creatorId)) {
					break;
				}
				if (NetworkUtils.isNetworkConnected(this)) {
					// Disabled until the comment response arrives; both success and error branches
					// in onRequestSuccess enable it again. When offline the list is not cleared
					// and currentPage is not reset, but a request is still sent for the current
					// page.
					landlordView.setEnabled(false);
					//从第一页重新加载
					this.currentPage = 1;
					if (commentList != null) {
						//清除列表数据，刷新adapter
						commentList.clear();
						commentAdapter.notifyDataSetChanged();
					}
				} else {
					landlordView.setEnabled(true);
				}
				//仅看楼主状态
				if (landlordView.isSelected()) {
					if (!TextUtils.isEmpty(creatorId)) {
						//变回到全部显示状态
						requestComments(themeId, this.currentPage);
					}
				} else {
					//全部显示状态
					if (!TextUtils.isEmpty(creatorId)) {
						//仅显示楼主的评论
						requestPartComments(themeId, creatorId, this.currentPage);
					}
				}
				break;
			case R.id.tv_enter_topics:
				CommunityTopicFeedListActivity.openFromTopic(this, topicBean, 111);
				break;
			case R.id.tv_report://举报
				// When themeId is empty, it is read again from the launch intent before opening
				// the report screen.
				if (!TextUtils.isEmpty(themeId)) {
					CommunityFeedReportActivity.launch(this, themeId, 108);
				} else {
					themeId = getIntent().getStringExtra(EXTRA_THEME_ID);
					CommunityFeedReportActivity.launch(this, themeId, 108);
				}
				break;
		}
	}

	@Override
	public void initData() {
		// The post and its first page of comments load when the screen opens.
		pullDownRefresh(1);
	}

	@Override
	public void pullDownRefresh(int page) {
		this.loadData(page);
	}

	@Override
	protected void loadData(int page) {
		// Only page 1 also reloads the post detail; later pages fetch comments only, in whichever
		// mode the last successful response set.
		if (page == 1) {
			requestThemeData(themeId);
			if (isPartMode && !TextUtils.isEmpty(creatorId)) {
				//楼主模式请求评论列表数据
				requestPartComments(themeId, creatorId, page);
			} else {
				//全部回复的保存模式
				requestComments(themeId, page);
			}
		} else {
			if (isPartMode && !TextUtils.isEmpty(creatorId)) {
				//楼主模式请求评论列表数据
				requestPartComments(themeId, creatorId, page);
			} else {
				//全部回复的保存模式
				requestComments(themeId, page);
			}
		}

	}

	/**
	 * 以feed请求话题详情的方式获取当前话题的详细信息
	 *
	 * @param themeId
	 */
	private void requestThemeData(String themeId) {
		// The detail endpoint takes only the feed id; the access token goes into the URL after the
		// base address's own query.
		FormBody body = new FormBody.Builder()
				.add("feed_id", themeId)
				.build();
		String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		HttpRequester.getInstance(this).post(THEME_DATA_TAG, body, CommunityApi.FEED_DETAIL_URL + "&access_token=" + token, CommunityTopicFeedDetailListBean.class, this);
	}

	//全部显示状态
	private void requestComments(String feedId, int page) {
		String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		// Page size comes from pageSize, shared with the base list.
		FormBody body = new FormBody.Builder()
				.add("feed_id", feedId)
				.add("count", String.valueOf(this.pageSize))
				.add("page", String.valueOf(page))
				.build();
		HttpRequester.getInstance(this).post(THEME_COMMENTS_TAG, body, CommunityApi.FEED_COMMENT_LIST_URL + "&access_token=" + token, CommunityTopicCommentFeedListBean.class, this);
	}

	//仅显示楼主的评论
	private void requestPartComments(String feedId, String commentUid, int page) {
		String token = HaloCollegeUserLoginManager.getValue(this, "login_wsq_access_token");
		// Filters comments to one user id, with the order field set to "seq".
		FormBody body = new FormBody.Builder()
				.add("feed_id", feedId)
				.add("comment_uid", commentUid)
				.add("order", "seq")
				.add("count", String.valueOf(this.pageSize))
				.add("page", String.valueOf(page))
				.build();
		HttpRequester.getInstance(this).post(THEME_PART_DATA_TAG, body, CommunityApi.FEED_USER_COMMENT_LIST_URL + "&access_token=" + token, CommunityTopicCommentFeedListBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestSuccess(tag, code, msg, bean);
		switch (tag) {
			case THEME_DATA_TAG:
				CommunityTopicFeedDetailListBean detailBean = (CommunityTopicFeedDetailListBean) bean;
				// err_code 0 means success; any other value only shows err_msg as a toast and
				// keeps the views as they were.
				if (detailBean.err_code == 0) {
					bindThemeDetail(detailBean);
				} else {
					ToastUtils.show(this, detailBean.err_msg);
				}
				break;
			case THEME_PART_DATA_TAG:
				//楼主模式请求评论列表数据
				CommunityTopicCommentFeedListBean commentFeedListBean = (CommunityTopicCommentFeedListBean) bean;
				// The mode flag follows the last successful comment response.
				if (commentFeedListBean.err_code == 0) {
					this.isPartMode = true;
					// totalComments has to be set before showTopicPost, because that method
					// compares it with the current list size.
					totalComments = commentFeedListBean.getTotal();
					showTopicPost(commentFeedListBean);
					landlordView.setSelected(true);
					landlordView.setEnabled(true);
				} else {
					landlordView.setEnabled(true);
					ToastUtils.show(this, commentFeedListBean.err_msg);
				}
				break;
			case THEME_COMMENTS_TAG:
				CommunityTopicCommentFeedListBean feedListBean = (CommunityTopicCommentFeedListBean) bean;
				//在评论列表的评论全部回复页面请求的切换保存默认模式
				if (feedListBean.err_code == 0) {
					this.isPartMode = false;
					totalComments = feedListBean.getTotal();
					showTopicPost(feedListBean);
					landlordView.setSelected(false);
					landlordView.setEnabled(true);
				} else {
					landlordView.setEnabled(true);
					ToastUtils.show(this, feedListBean.err_msg);
				}
				break;
		}
	}

	/**
	 * 绑定数据
	 *
	 * @param results
	 */
	private void bindThemeDetail(CommunityTopicFeedDetailListBean results) {
		// A null or empty result hides the whole content area and stops, so every later get(0)
		// below has a first element.
		if (results == null || ListUtils.isEmpty(results.getResults())) {
			findViewById(R.id.fl_content).setVisibility(View.GONE);
			return;
		}
		// Opened other than from the fragment, the post's topic link opens the post's own topic.
		if (topicBean == null && !ListUtils.isEmpty(results.getResults().get(0).getTopics())) {
			topicBean = results.getResults().get(0).getTopics().get(0);
		}
		//如果是某个新话题进入的帖子页面
		if (hotTopicLayout.getVisibility() == View.VISIBLE) {
			TopicBean topicBeanContent = topicBean;
			if (topicBeanContent != null) {
				// getIcon_url() is dereferenced without a null check; only an empty origin URL
				// skips the image load.
				if (!TextUtils.isEmpty(topicBeanContent.getIcon_url().getOrigin())) {
					Glide.with(this).load(topicBeanContent.getIcon_url().getOrigin()).centerCrop().crossFade().error(R.drawable.img_default_avatar).into(myTopicAvatarView);
				}
				topicsTitleView.setText(topicBeanContent.getName());
			}
		}
		//标题
		String contentNullable = results.getResults().get(0).getTitle();
		//头像
		String avatarUrlNullable = null;
		//点赞数据
		StatsBean errorSessionNullable = null;
		//头像名称
		String avatarNameNullable = null;
		// Setting creatorId here is what enables the poster-only button and the list's creator
		// marking.
		if (results.getResults().get(0).getCreator() != null) {
			creatorId = results.getResults().get(0).getCreator().getId();
			avatarNameNullable = results.getResults().get(0).getCreator().getName();
		}
		likeButton.setSelected(results.getResults().get(0).isLiked());
		if (!TextUtils.isEmpty(contentNullable)) {
			titleView.setText(contentNullable);
		}

		if (!TextUtils.isEmpty(avatarNameNullable)) {
			avatarNameView.setText(avatarNameNullable);
		}

		if (results.getResults().get(0).getLocation() != null) {
			final LocationBean locationBean = results.getResults().get(0).getLocation();
			if (locationBean != null) {
				addressView.setText(locationBean.getName());
				addressView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LocationMapActivity.start(CommunityFeedThemeActivity.this, locationBean.getGeo_point().get(0), locationBean.getGeo_point().get(1), locationBean.getName(), "");
					}
				});
			}
		}
		//点赞数进行判断
		if (results.getResults().get(0).getStats() != null) {
			errorSessionNullable = results.getResults().get(0).getStats();
		}
		// Stays 0 when the post has no stats, so the like button then shows "0".
		int clickLike = 0;
		if (errorSessionNullable != null) {
			clickLike = errorSessionNullable.getLiked();
		}


		if (!TextUtils.isEmpty(avatarUrlNullable)) {

			clickPersonView.setText(avatarUrlNullable);
		}
		likeButton.setText(clickLike + "");
		// Stored in a field so the like listener and later readers use the server's value from
		// this response.
		liked = results.getResults().get(0).isLiked();

		//设置创建者以及头像数据
		CreatorBean creator = results.getResults().get(0).getCreator();
		if (creator != null && creator.getIcon_url() != null) {
			Glide.with(CommunityFeedThemeActivity.this).load(creator.getIcon_url().getOrigin()).centerCrop().crossFade().error(R.drawable.img_default_avatar)
					.into(creatorAvatarView);
			creatorAvatarView.setUserId(creator.getId());
		} else {
			creatorAvatarView.setImageResource(R.drawable.img_default_avatar);
		}

		// Hands the like button the feed id, current state and count; each like change then sets
		// the button text to the new count.
		likeButton.bindTopicFeed(themeId, liked, 4, clickLike, 0, null, new ClickLikeButton.FeedLikeListener() {
			@Override
			public void onLikeChanged(int position, int like, CommunityTopicFeedBean feed) {
				likeButton.setText(like + "");
			}
		});

		//检查是否有内容，如果没有移除主要内容页面
		if (results == null || ListUtils.isEmpty(results.getResults())) {
			findViewById(R.id.fl_content).setVisibility(View.GONE);
		} else {
			findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
			// Content and rich text are trimmed; media type picks which of them bindContent shows.
			bindContent(results.getResults().get(0).getMedia_type(), results.getResults().get(0).getContent().toString().trim(), results.getResults().get(0).getRich_text().toString().trim(), results.getResults().get(0).getImage_urls());
		}
	}

	/**
	 * 这块内容的处理
	 *
	 * @param mediaTypeNullable
	 * @param normalContent
	 * @param richTextContent
	 * @param urls
	 */
	private void bindContent(int mediaTypeNullable, String normalContent, String richTextContent, List<ImageUrlsBean> urls) {
		// Media type 1 shows rich text as HTML in the web view; any other type shows plain text
		// with emoticons and images. Images are bound only when the plain text is not empty.
		if (mediaTypeNullable == 1) {
			if (!TextUtils.isEmpty(richTextContent)) {
				webView.setVisibility(View.VISIBLE);
				// A null base URL loads the HTML with no origin for relative links.
				webView.loadDataWithBaseURL(null, richTextContent, "text/html", "utf-8", null);
			} else {
				webView.setVisibility(View.GONE);
			}
		} else {
			if (!TextUtils.isEmpty(normalContent)) {
				contentView.setVisibility(View.VISIBLE);
				EmoticonUtils.showEmoticonText(contentView, normalContent);
				if (urls != null) {
					imageUrls.clear();
					imageUrls.addAll(urls);
					imageAdapter = new CommunityImageAdapter(this, imageUrls);
					picListView.setAdapter(imageAdapter);
				}
			} else {
				contentView.setVisibility(View.GONE);

			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//回复评论的回调
		if (data != null && resultCode == CommunityFeedCommentActivity.RESULT_REPLY_SENT) {
			CommunityTopicCommentFeedBean commentFeedBean = (CommunityTopicCommentFeedBean) data.getSerializableExtra("reply_bean");
			if (isPartMode == true) {
				// Both modes append the new reply at the end of the list and refresh the creator
				// marking.
				commentList.add(commentFeedBean);
				commentAdapter.setCreateId(creatorId);
			} else {
				commentList.add(commentFeedBean);
				commentAdapter.setCreateId(creatorId);

			}
			// Updates the visible count right away, with no reload; for example a count of 12
			// becomes 13.
			totalComments ++;
			updateCommentCount(totalComments);
		}
	}

	public void showTopicPost(CommunityTopicCommentFeedListBean feedListBean) {
		//如果总评论数不相同或者没有评论
		if (totalComments != commentList.size() || totalComments == 0) {
			updateCommentCount(totalComments);
			// A first page replaces the list; later pages are appended below the existing
			// comments.
			if (currentPage == 1) {
				//全部数据列表清除
				commentList.clear();
				// Sets stack-from-bottom on and then off, so the list always ends up stacking from
				// the top.
				if (!listView.isStackFromBottom()) {
					listView.setStackFromBottom(true);
				}
				listView.setStackFromBottom(false);
			}
			if(!ListUtils.isEmpty(feedListBean.getResults())) {
				commentList.addAll(feedListBean.getResults());
			}
			if (commentAdapter != null ) {
				commentAdapter.setCreateId(creatorId);
			}
		}
	}

	private void updateCommentCount(int total) {
		// No comments hides the count label and resets paging to page 1, so the next load starts
		// from the beginning.
		if (total == 0) {
			numberView.setVisibility(View.GONE);
			//当前加载状态重新置为1
			this.currentPage = 1 ;
		} else {
			numberView.setVisibility(View.VISIBLE);
			// Shows the string resource followed by the total in parentheses, e.g. "(13)".
			numberView.setText(getResources().getString(R.string.all_tie) + "(" + total + ")");
		}
	}

	//跳转到评论详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunityCommentDetailActivity.start(this, commentList.get(position));
	}


	/**
	 * 按返回键监听
	 *
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The hardware back key takes the same path as the top bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void goBack() {
		// 101 returns a result for the main screen, 104 a result for the topic feed list; other
		// codes close with no result data.
		switch (requestCode) {
			case 101:
				returnToMain();
				break;
			case 104:
				returnToFeedList();
				break;
			default:
				finish();
				break;
		}
	}

	/**
	 * Returns the list position, like state, like count text and comment total so the calling list
	 * can update the row it opened.
	 */
	private void returnToFeedList() {
		Intent intent = new Intent(CommunityFeedThemeActivity.this, CommunityTopicFeedListActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("is_selected", likeButton.isSelected());
		intent.putExtra("click_number", likeButton.getText().toString().trim());
		intent.putExtra("comment_number", totalComments);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void returnToMain() {
		Intent intent = new Intent(CommunityFeedThemeActivity.this, MainActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("is_selected", likeButton.isSelected());
		intent.putExtra("click_number", likeButton.getText().toString().trim());
		intent.putExtra("comment_number", totalComments);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loads a blank page, frees memory and destroys the web view, then clears the field so
		// later calls see null.
		if(webView!=null) {
			webView.loadUrl("about:blank");
			webView.freeMemory();
			webView.destroy();
			webView = null;
		}
	}
}
