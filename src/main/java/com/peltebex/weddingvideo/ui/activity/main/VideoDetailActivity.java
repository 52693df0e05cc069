/*
 * Shows one video's detail screen. The VideoData passed in the intent supplies the id, and
 * initData sends the detail, comment and recommendation requests. Their replies all come back to
 * onRequestSuccess, which tells them apart by their method tag. The shared page field drives
 * paging for both comments and recommendations: it is reset to 1 on resume, after a posted comment
 * and after login, and a page of 1 makes the display methods clear their lists before adding.
 * Collecting, commenting and the comment screen need a non-empty login token, otherwise
 * LoginActivity is opened, and on leaving by the back icon or back key the current collected state
 * is returned to the caller.
 */
package com.peltebex.weddingvideo.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.LoginActivity;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoCommentsAdapter;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.activity.main.bean.CommentData;
import com.peltebex.weddingvideo.ui.activity.main.bean.VideoCommentBean;
import com.peltebex.weddingvideo.ui.activity.main.bean.VideoDetailBean;
import com.peltebex.weddingvideo.ui.fragment.bean.HotTipsBean;
import com.peltebex.weddingvideo.ui.fragment.bean.RecommendVideoListBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情界面
 */
public class VideoDetailActivity extends BaseActivityProgress {

	/**
	 * Tag passed with the detail request and matched in onRequestSuccess; its text equals
	 * VIDEO_DATA, which is used only as the intent extra key.
	 */
	private static final String REQUEST_VIDEO_DATA = "video_data"; // 请求课程数据

	private static final String VIDEO_DATA = "video_data"; // 接收视频数据

	private static final String REQUEST_VIDEO_COMMENT = "video_comment"; // 请求视频评论

	private static final String REQUEST_COMMIT_VIDEO_COMMENT = "commit_video_comment"; // 发表视频评论

	private static final String REQUEST_RECOMMEND_VIDEO_LIST = "recommend_video_list"; // 推荐课程列表

	private static final String REQUEST_COLLECT_VIDEO = "request_collect_video"; // 收藏视频

	/**
	 * Public because it is also the extra key under which the collected flag is returned to the
	 * caller, besides tagging the cancel request.
	 */
	public static final String REQUEST_CANCEL_COLLECT_VIDEO = "request_cancel_collect_video"; // 取消收藏视频
	private TextView tv_loadmore;

	private RadioButton rbtn_collect, rbtn_comment;

	private EditText et_publish_comment;

	private ListView lv_recommend_video;

	private ListView lv_comment_video;

	/**
	 * Null until the first non-empty recommendation reply, when showVideoRecommend builds it.
	 */
	private VideoListAdapter videolistadapter; // 推荐课程适配器

	private VideoCommentsAdapter videoCommentsAdapter; // 课程评论adapter

	private Button btn_publish_comment; // 发表评论按钮

	private RelativeLayout mRlVideoTop;

	/**
	 * Login token read from HaloCollegeUserLoginManager; an empty value counts as logged out and
	 * blocks commenting and collecting. It is read again after a successful login in
	 * onActivityResult.
	 */
	private String token;

	private String share_image_url;

	private String video_share_url;

	/**
	 * Result code set on every exit through the back icon or back key, whatever the collected
	 * state.
	 */
	public static final int CANCEL_VIDEO_RESULT_CODE = 2016;

	/**
	 * Last comment reply; it is read only inside onRequestSuccess to set the comment count.
	 */
	private VideoCommentBean videoCommentBean;

	private static final int LOGIN_REQUEST = 100;

	private static final int COMMENT_REQUEST = 1001;

	private RelativeLayout rl_video_top;

	private RadioGroup rg_video_details;

	/**
	 * Page size for both comments and recommendations. Example: after two taps on load more, page
	 * is 3, so with 3 per page the request covers the seventh to ninth comments.
	 */
	private int per_page = 3;

	/**
	 * Current page shared by comment and recommendation requests; the value 1 makes
	 * showVideoComments and showVideoRecommend replace their lists instead of appending.
	 */
	private int page = 1;

	private RatingBar rating_bar_big_comment;

	private ImageView iv_video_share;

	private List<VideoData> mVideoListDatas = new ArrayList<VideoData>();

	private List<CommentData> mCommentListDatas = new ArrayList<CommentData>();

	private VideoData videoData;

	private String videoUrl, videoThumb, videoTitle;

	private String videoName, videoContent;

	/**
	 * Whether this video is in the user's collection. It is set from is_favorite in the detail
	 * reply and from collect or cancel replies, picks which request the collect button sends, and
	 * is returned on exit.
	 */
	private Boolean hasCollected = false;


	/**
	 * Opens the screen without a result; the recommendation list also uses it to open another
	 * video on top of this one.
	 */
	public static void startActivity(Context context, VideoData video) {
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra(VIDEO_DATA, video);
		context.startActivity(intent);
	}

	/**
	 * Variant for callers that want the collected flag back through onActivityResult.
	 */
	public static void startActivityForResult(Activity activity, VideoData videoData, int request_code) {
		Intent intent = new Intent(activity, VideoDetailActivity.class);
		intent.putExtra(VIDEO_DATA, videoData);
		activity.startActivityForResult(intent, request_code);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_info);
	}

	@Override
	public void initView() {
		super.initView();
		rl_video_top = (RelativeLayout) findViewById(R.id.rl_video_top);
		rl_video_top.setFocusable(true);
		rl_video_top.setFocusableInTouchMode(true);
		findViewById(R.id.iv_video_back).setOnClickListener(this);
		// Touching the background hides the keyboard; returning false leaves the touch unconsumed,
		// so it carries on to other handlers.
		findViewById(R.id.rl_video_info_bg).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				EditTextTool.hideSoftInput(et_publish_comment, VideoDetailActivity.this);
				return false;
			}
		});
		et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
		rating_bar_big_comment = (RatingBar) findViewById(R.id.rating_bar_big_comment);
		lv_recommend_video = (ListView) findViewById(R.id.lv_recommend_video);
		// Positions map straight into mVideoListDatas, the same list the recommendation adapter is
		// built over.
		lv_recommend_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VideoData videoData = mVideoListDatas.get(position);
				VideoDetailActivity.startActivity(VideoDetailActivity.this, videoData);
			}
		});
		lv_comment_video = (ListView) findViewById(R.id.lv_comment_video);
		// The comment adapter is created once here over mCommentListDatas; later replies only
		// change that list and call notifyDataSetChanged.
		videoCommentsAdapter = new VideoCommentsAdapter(VideoDetailActivity.this, mCommentListDatas);
		lv_comment_video.setAdapter(videoCommentsAdapter);
		tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
		tv_loadmore.setOnClickListener(this);
		btn_publish_comment = (Button) findViewById(R.id.btn_publish_comment);
		btn_publish_comment.setOnClickListener(this);

		mRlVideoTop = (RelativeLayout) findViewById(R.id.rl_video_top);
		int width = PixelMethod.getScreenWidth(this);
		// The header height comes from ImageUtils, given a 720 by 480 reference size and the
		// screen width, so the video area is sized from the width rather than fixed.
		int height = ImageUtils.getImageHeight(720, 480, width);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		mRlVideoTop.setLayoutParams(lp);
		token = HaloCollegeUserLoginManager.getValue(this, "login_token");
		rbtn_collect = (RadioButton) findViewById(R.id.rbtn_collect);
		rbtn_collect.setOnClickListener(this);
		rbtn_comment = (RadioButton) findViewById(R.id.rbtn_comment);
		rbtn_comment.setOnClickListener(this);
		iv_video_share = (ImageView) findViewById(R.id.iv_video_share);
		iv_video_share.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The VideoData extra supplies the id for every request; if it is missing,
		// requestVideoData does nothing.
		videoData = (VideoData) getIntent().getSerializableExtra(VIDEO_DATA);
		showVideoData(videoData);
	}

	@Override
	protected void requestData(int page) {
		requestVideoData(videoData, page);
	}

	private void showVideoData(VideoData videoData) {
		requestVideoData(videoData, page);
	}

	/**
	 * With a network, three separate requests are sent and the page reaches only the comment and
	 * recommendation ones; offline, only the detail request is sent.
	 */
	private void requestVideoData(VideoData videoData, int page) {
		if (null != videoData) {
			if (NetworkUtils.isNetworkConnected(this)) {
				// 请求视频详情
				requestVideoDetail(videoData.id);

				// 请求视频评论
				requestVideoComment(videoData.id, per_page, page);

				// 请求推荐课程数据
				requestRecommendVideoListData(REQUEST_RECOMMEND_VIDEO_LIST, videoData.id, per_page, page);

			} else {
				requestVideoDetail(videoData.id);
			}
		}
	}

	/**
	 * 请求视频详情
	 */
	private void requestVideoDetail(String id) {
		// Sets the token as the cookie on the shared request manager before the detail call.
		MyHttpRequestManager.getInstance(getApplicationContext()).setHttpCookie(token);
		RequestParams requestParams = new RequestParams();
		requestParams.put("id", id);
		MyHttpRequestManager.getInstance(this).netGetRequest(REQUEST_VIDEO_DATA, requestParams, ConfigData.rootUrl + "videoDetailV2", VideoDetailBean.class, this);
	}

	/**
	 * 请求视频评论
	 */
	private void requestVideoComment(String vid, int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("vid", vid);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));
		// The reply returns to onRequestSuccess under REQUEST_VIDEO_COMMENT and is shown by
		// showVideoComments, which appends unless page is 1.
		MyHttpRequestManager.getInstance(this).netGetRequest(REQUEST_VIDEO_COMMENT, requestParams, ConfigData.rootUrl + "commentList", VideoCommentBean.class, this);
	}

	/**
	 * 发表视频评论
	 */
	private void requestCommitVideoComment(String method, String content, String vid, float score) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("content", content);
		requestParams.put("vid", vid);
		// The score is the RatingBar value as a float, passed in from onClick.
		requestParams.put("score", score);
		// Checked again here although onClick already sends logged-out users to login; with no
		// token, no request is made.
		if (TextUtils.isEmpty(token)) {
			ToastUtils.show(this, "未登录不可以发表评论哦");
		} else {
			MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(REQUEST_COMMIT_VIDEO_COMMENT, requestParams, ConfigData.CommitVideoCommentUrl, YzmCodeBean.class, this);
		}

	}

	/**
	 * 推荐课程数据请求
	 */
	private void requestRecommendVideoListData(String method, String vid, int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("vid", vid);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));
		MyHttpRequestManager.getInstance(this).netGetRequest(method, requestParams, ConfigData.RecommendVideoListUrl, RecommendVideoListBean.class, this);
	}

	/**
	 * 收藏该视频
	 */
	private void requestCollectVideo(String method, String vid) {
		RequestParams params = new RequestParams();
		params.put("vid", vid);
		if (!TextUtils.isEmpty(token)) {
			// Without a token nothing is sent and the button keeps its state; the reply sets
			// hasCollected in onRequestSuccess.
			MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(method, params, ConfigData.CollectVideoUrl, HotTipsBean.class, this);
		}
	}

	/**
	 * 取消收藏该视频
	 */
	private void requestCancelCollectVideo(String method, String vid) {
		RequestParams params = new RequestParams();
		// The cancel endpoint takes the id under the key vids, not vid.
		params.put("vids", vid);
		if (!TextUtils.isEmpty(token)) {
			MyHttpRequestManager.getInstance(this).netPostRequestMustLogin(method, params, ConfigData.DeleteMyCollectionUrl, HotTipsBean.class, this);
		}
	}

	@Override
	public void onRequestSuccess(String method, int code, String info, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(method, code, info, baseHaloBean);
		// Every reply is routed by the tag given with its request.
		if (method.equals(REQUEST_VIDEO_DATA)) {
			VideoDetailBean videoDetailBean = (VideoDetailBean) baseHaloBean;
			showVideoDetail(videoDetailBean);
		} else if (method.equals(REQUEST_VIDEO_COMMENT)) {
			// 展示视频评论
			videoCommentBean = (VideoCommentBean) baseHaloBean;
			showVideoComments(videoCommentBean);
			// 设置评论数量
			if (!videoCommentBean.data.total.equals("0")) {
				rbtn_comment.setTextColor(getResources().getColor(R.color.app_theme_bg_color));
				rbtn_comment.setText("评论(" + videoCommentBean.data.total + ")");
			}
		} else if (method.equals(REQUEST_COMMIT_VIDEO_COMMENT)) {
			// 发表课程评论
			YzmCodeBean commitVideoCommentBean = (YzmCodeBean) baseHaloBean;
			// An iRet of "1" marks success; any other value shows the server's info text.
			if (commitVideoCommentBean.iRet.equals("1")) {
				ToastUtils.show(this, "评论发表成功");
				findViewById(R.id.tv_student_comment).setVisibility(View.VISIBLE);
				lv_comment_video.setVisibility(View.VISIBLE);
				tv_loadmore.setVisibility(View.VISIBLE);
				et_publish_comment.setText("");
				// The list is cleared and the comments are fetched again from the first page, so
				// the new comment shows together with the earlier ones.
				mCommentListDatas.clear();
				videoCommentsAdapter.notifyDataSetChanged();
				page = 1;
				requestVideoComment(videoData.id, per_page, page);
			} else {
				ToastUtils.show(this, commitVideoCommentBean.info);
			}
		} else if (method.equals(REQUEST_RECOMMEND_VIDEO_LIST)) {
			// 展示推荐课程
			RecommendVideoListBean recommendVideoListBean = (RecommendVideoListBean) baseHaloBean;
			if (recommendVideoListBean.iRet.equals("1")) {
				showVideoRecommend(recommendVideoListBean.data);
			} else {
				ToastUtils.show(this, recommendVideoListBean.info);
			}
		} else if (method.equals(REQUEST_COLLECT_VIDEO)) {
			// 改变收藏状态
			HotTipsBean collect_video_bean = (HotTipsBean) baseHaloBean;
			if (collect_video_bean.iRet.equals("1")) {
				hasCollected = true;
				videoHaveCollected();
			} else {
				ToastUtils.show(this, collect_video_bean.info);
			}
		} else if (method.equals(REQUEST_CANCEL_COLLECT_VIDEO)) {
			HotTipsBean collect_cancel_video_bean = (HotTipsBean) baseHaloBean;
			if (collect_cancel_video_bean.iRet.equals("1")) {
				// 刷新收藏状态
				hasCollected = false;
				planToCollectVideo();
			} else {
				// A failed cancel restores the collected look, so the button stays in the
				// collected state.
				hasCollected = true;
				videoHaveCollected();
				ToastUtils.show(this, collect_cancel_video_bean.info);
			}

		}
	}

	/**
	 * 展示视频课程的详情
	 */
	private void showVideoDetail(VideoDetailBean videoDetailBean) {
		VideoDetailBean.VideoData videoData = videoDetailBean.data;
		if (null != videoData) {
			if (null != videoData.video) {
				//判断是否收藏
				String ifCollected = videoData.video.is_favorite;
				// Values other than "0" and "1" leave hasCollected and the button unchanged.
				if (ifCollected.equals("0")) {
					hasCollected = false;
					planToCollectVideo();
				} else if (ifCollected.equals("1")) {
					hasCollected = true;
					videoHaveCollected();
				}
				// 设置视频封面
				if (!TextUtils.isEmpty(videoData.video.cover_url)) {
					Glide.with(this).load(videoData.video.cover_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().into((ImageView) findViewById(R.id.img_video_top));
				}
				// The play button gets its listener only here, once a detail reply with a video
				// arrives; videoUrl is filled further down in the same call.
				findViewById(R.id.btn_video_play).setOnClickListener(this);
				((TextView) findViewById(R.id.tv_video_name)).setText(videoData.video.title);
				// 设置视频播放次数
				if (!TextUtils.isEmpty(videoData.video.views)) {
					((TextView) findViewById(R.id.tv_video_play_number)).setText("播放：" + videoData.video.views);
				} else {
					((TextView) findViewById(R.id.tv_video_play_number)).setText("播放：0");
				}

			}
			if (null != videoData.video) {
				// These fields are kept for playback and sharing; the share dialog reads them when
				// the user picks a platform.
				videoUrl = videoData.video.url;

				videoThumb = videoData.video.cover_url;

				videoTitle = videoData.video.title;

				// 获取分享链接
				video_share_url = videoData.video.share_url;

				share_image_url = videoData.video.cover_url;
			}
			// 获取嘉宾信息
			if (null != videoData.guests) {
				// videoName is reused as the prefix of share titles and texts.
				videoName = videoData.guests.name;
				((TextView) findViewById(R.id.tv_video_person_name)).setText(videoName + " | " + videoData.guests.position);
				if (!TextUtils.isEmpty(videoData.guests.avatar_url)) {
					Glide.with(this).load(videoData.guests.avatar_url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade().error(R.drawable.img_default_avatar).into((RoundedImageView) findViewById(R.id.img_video_person_desc_head));
				}
				((TextView) findViewById(R.id.img_video_person_desc_name)).setText(videoName);
				videoContent = videoData.guests.content;
				// 展示嘉宾简介
				if (!TextUtils.isEmpty(videoContent)) {
					((TextView) findViewById(R.id.img_video_person_desc_content)).setText(videoContent);
				} else {
					((TextView) findViewById(R.id.img_video_person_desc_content)).setText(getResources().getString(R.string.brief_no));
				}
			}
		}
	}

	/**
	 * 展示课程评论数据
	 */
	private void showVideoComments(VideoCommentBean videoCommentBean) {
		// Page 1 means a fresh load: the list is emptied, and the true-then-false stack toggle
		// leaves the list laid out from the top.
		if (page == 1) {
			mCommentListDatas.clear();
			if (!lv_comment_video.isStackFromBottom()) {
				lv_comment_video.setStackFromBottom(true);
			}
			lv_comment_video.setStackFromBottom(false);
		}
		// An empty page after the first means there are no more comments; the list stays as it was
		// and only a toast is shown.
		if (null != videoCommentBean.data && videoCommentBean.data.list.size() == 0 && page > 1) {
			ToastUtils.show(this, "已经加载到最底部");
		}
		// An empty first page hides the heading, the list and the load-more link; a posted comment
		// shows them again.
		if (null != videoCommentBean.data && videoCommentBean.data.list.size() == 0 && page == 1) {
			findViewById(R.id.tv_student_comment).setVisibility(View.GONE);
			lv_comment_video.setVisibility(View.GONE);
			tv_loadmore.setVisibility(View.GONE);
		}
		if (null != videoCommentBean.data && videoCommentBean.data.list.size() > 0) {
			mCommentListDatas.addAll(videoCommentBean.data.list);
		}
		if (null != videoCommentsAdapter) {
			videoCommentsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示推荐课程
	 */
	private void showVideoRecommend(List<VideoData> videoDatas) {
		// Same reset as for comments, driven by the same page field.
		if (page == 1) {
			mVideoListDatas.clear();
			if (!lv_recommend_video.isStackFromBottom()) {
				lv_recommend_video.setStackFromBottom(true);
			}
			lv_recommend_video.setStackFromBottom(false);
		}
		if (null != videoDatas && videoDatas.size() > 0) {
			mVideoListDatas.addAll(videoDatas);
			// A new adapter is built over the whole list on each non-empty reply, so the list view
			// is rebound each time.
			videolistadapter = new VideoListAdapter(this, mVideoListDatas);
			lv_recommend_video.setAdapter(videolistadapter);
		}
		if (null != videolistadapter) {
			videolistadapter.notifyDataSetChanged();
		}
	}


	private void videoHaveCollected() {
		rbtn_collect.setText(getString(R.string.video_details_collected));
		rbtn_collect.setTextColor(getResources().getColor(R.color.app_theme_bg_color));
		rbtn_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_toolbar_collect_pressed, 0, 0);
	}

	private void planToCollectVideo() {
		rbtn_collect.setText(getString(R.string.video_details_collect));
		rbtn_collect.setTextColor(getResources().getColor(R.color.bar_bottom_text_color));
		rbtn_collect.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.img_toolbar_collect_unpress, 0, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_video_share:
				UMImage image = new UMImage(this, share_image_url);
				umengShareDialog(image);
				break;
			// page is raised before the request, so each tap asks for the next page and
			// showVideoComments appends it.
			case R.id.tv_loadmore:
				// 加载更多
				page++;
				requestVideoComment(videoData.id, per_page, page);
				break;
			case R.id.btn_publish_comment:
				// The text is trimmed, so input of only spaces counts as empty.
				String commentContent = et_publish_comment.getText().toString().trim();
				if (TextUtils.isEmpty(token)) {
					ToastUtils.show(this, "未登录不可以评论哦");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUEST);
				} else {
					if (TextUtils.isEmpty(commentContent)) {
						ToastUtils.show(this, "发表的评论内容不能为空哦");
					} else {
						requestCommitVideoComment(REQUEST_COMMIT_VIDEO_COMMENT, commentContent, videoData.id, rating_bar_big_comment.getRating());
					}
				}
				break;
			case R.id.btn_video_play:
				JCVideoPlayerStandard.startFullscreen(this, JCVideoPlayerStandard.class, videoUrl, videoTitle);
				break;
			case R.id.iv_video_back:
				// Returns hasCollected under REQUEST_CANCEL_COLLECT_VIDEO with
				// CANCEL_VIDEO_RESULT_CODE before finishing.
				Intent intent1 = new Intent();
				intent1.putExtra(REQUEST_CANCEL_COLLECT_VIDEO, hasCollected);
				setResult(CANCEL_VIDEO_RESULT_CODE, intent1);
				finish();
				break;
			case R.id.rbtn_collect:
				// 收藏视频 或者是 取消收藏视频
				if (TextUtils.isEmpty(token)) {
					ToastUtils.show(this, "未登录不可以收藏哦");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUEST);
				} else {
					// hasCollected picks the request; the button itself changes only when the
					// reply arrives in onRequestSuccess.
					if (!hasCollected) {
						requestCollectVideo(REQUEST_COLLECT_VIDEO, videoData.id);
					} else if (hasCollected) {
						requestCancelCollectVideo(REQUEST_CANCEL_COLLECT_VIDEO, videoData.id);
					}
				}
				break;
			case R.id.rbtn_comment:
				if (TextUtils.isEmpty(token)) {
					ToastUtils.show(this, "未登录不可以评论哦");
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, LOGIN_REQUEST);
				} else {
					// Opens the separate comment screen; onResume reloads comments from page 1
					// when the user comes back.
					CommentActivity.startActivityForResult(this, videoData.id, COMMENT_REQUEST);
				}

				break;
		}
	}


	/**
	 * Only onResult does anything, writing the platform to the log; errors and cancels are
	 * ignored.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			MyLog.d("plat", "platform" + platform);

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	private void umengShareDialog(final UMImage image) {
		// Opens a share board with four platforms. Each choice builds its own ShareAction with the
		// cover image passed in and the fields filled by showVideoDetail.
		new ShareAction(VideoDetailActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ).setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				switch (share_media) {
					case WEIXIN:
						new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(videoName + "-" + videoTitle).withText(videoContent).withMedia(image).withTargetUrl(video_share_url).share();
						break;
					case WEIXIN_CIRCLE:
						// The WeChat moments title uses the guest introduction instead of the
						// video title.
						new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(videoName + "-" + videoContent).withText(videoName + "-" + videoContent).withMedia(image).withTargetUrl(video_share_url).share();
						break;
					case SINA:
						// Sina gets no target URL; the link is appended to the text instead.
						new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(videoName + "-" + videoContent + video_share_url).withMedia(image).withFollow("1234567890").share();
						break;
					case QQ:
						new ShareAction(VideoDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(videoName + "-" + videoTitle).withText(videoContent).withMedia(image).withTargetUrl(video_share_url).share();
						break;
				}
			}
		}).open();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including after CommentActivity and
		// LoginActivity, so comments are fetched again from the first page each time.
		page = 1;
		requestVideoComment(videoData.id, per_page, page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to the share SDK first, before the login handling below.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored, so a login screen closed without data changes
		// nothing.
		if (null != data) {
			switch (requestCode) {
				case LOGIN_REQUEST:
					switch (resultCode) {
						// Only result code LOGIN_RESULT with IS_LOGIN true counts as a login. The
						// token is then read again and all data requested again.
						case LoginActivity.LOGIN_RESULT:
							Boolean isLogin = data.getBooleanExtra(LoginActivity.IS_LOGIN, false);
							if (isLogin) {
								token = HaloCollegeUserLoginManager.getValue(this, "login_token");
								page = 1;
								requestVideoData(videoData, page);
							}
							break;
					}
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the same result as the back icon, then hands the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent();
			intent1.putExtra(REQUEST_CANCEL_COLLECT_VIDEO, hasCollected);
			setResult(CANCEL_VIDEO_RESULT_CODE, intent1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
