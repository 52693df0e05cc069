/*
 * Shows one category of videos as a pull-to-refresh list, picked by a tag string that the static
 * startActivity launcher puts in the intent. initData reads the tag and title from the intent.
 * Each requestData call maps the tag to a category value and one of four request methods, and each
 * method sends a GET to its own ConfigData URL with the category and paging values.
 * onRequestSuccess gives a successful VideoListBean to showVideoListBean, which fills
 * mVideoListDatas, the list the adapter shows. The page and epage fields come from the base class
 * and control paging.
 */
package com.peltebex.weddingvideo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BasePullToRefreshListActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoListBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends
		BasePullToRefreshListActivityProgress {
	/**
	 * Every public tag constant starts with this prefix, so LECTURES is "video_lectures";
	 * requestData matches the tag against these exact strings.
	 */
	private static final String VIDEO = "video_";
	// 所有视频
	public static final String ALL_VIDEOS = VIDEO + "all_videos";
	/** 演讲课程 */
	public static final String LECTURES = VIDEO + "lectures";
	/** 人物访谈 */
	public static final String INTERVIEWS = VIDEO + "interviews";
	/** 游戏课程 */
	public static final String GAMES = VIDEO + "games";
	/** 其他行业在线视频 */
	public static final String OTHER_ACTIONS = VIDEO + "other_actions";
	/** 管理实务 */
	public static final String MANAGEMENTS = VIDEO + "managements";
	/** 婚礼策划 */
	public static final String PLANS = VIDEO + "plans";
	/** 婚礼模式 */
	public static final String MARKETS = VIDEO + "markets";
	/** 主持案例 */
	public static final String HOSTS = VIDEO + "hosts";
	/** 其他婚礼视频 */
	public static final String OTHERS = VIDEO + "others";
	/** 最新通过 */
	public static final String NEW_PASS = VIDEO + "new_pass";
	/** 点播率最高 */
	public static final String MOST_PLAY = VIDEO + "most_play";
	/** 评分最高 */
	public static final String MOST_RECOMMEND = VIDEO + "most_recommend";
	/** 幸福峰会2015 */
	public static final String SUMMIT2015 = VIDEO + "summit2015";
	/** 金熊奖2015 */
	public static final String SUMMIT2015_BEAR = VIDEO + "summit2015_bear";
	/** 幸福峰会2014 */
	public static final String SUMMIT2014 = VIDEO + "summit2014";
	/** 幸福峰会2013 */
	public static final String SUMMIT2013 = VIDEO + "summit2013";
	/** 幸福峰会2012 */
	public static final String SUMMIT2012 = VIDEO + "summit2012";
	/**
	 * Intent extra keys that startActivity writes and initData reads; both sides must use these
	 * same constants.
	 */
	private static final String VIDEO_TYPE_TAG = "video_type_tag";
	private static final String VIDEO_TYPE_TITLE = "video_type_title";

	/**
	 * The adapter is given this same list object in initView, and showVideoListBean clears and
	 * fills it in place. Assigning a new list here would cut it off from the adapter.
	 */
	private List<VideoData> mVideoListDatas = new ArrayList<>();
	private VideoListAdapter videolistadapter;
	/**
	 * Replaced in initData with the intent's tag; requestData switches on it for every page.
	 */
	private String mVideoTypeTag = "";

	/**
	 * Launches this screen from any Context, passing the tag for requestData and the title shown
	 * in the top bar.
	 */
	public static void startActivity(Context mContext, String videoTypeTag,
			String videoTypeName) {
		Intent intent = new Intent(mContext, VideoListActivity.class);
		intent.putExtra(VIDEO_TYPE_TAG, videoTypeTag);
		intent.putExtra(VIDEO_TYPE_TITLE, videoTypeName);
		mContext.startActivity(intent);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_list);
	}

	@Override
	public void initView() {
		super.initView();
		// The back arrow calls onClick on this activity, which ends the screen with finish.
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		videolistadapter = new VideoListAdapter(this, mVideoListDatas);
		listView.setAdapter(videolistadapter);
	}

	@Override
	public void initData() {
		mVideoTypeTag = getIntent().getStringExtra(VIDEO_TYPE_TAG);
		String videoTypeTitle = getIntent().getStringExtra(VIDEO_TYPE_TITLE);
		// An empty or missing title leaves the layout's own title text.
		if (!TextUtils.isEmpty(videoTypeTitle)) {
			((TextView) findViewById(R.id.user_login_title))
					.setText(videoTypeTitle);
		}
	}

	@Override
	public void pullDownRefresh(int page) {
		// Both refresh and load-more reach the server through requestData with the page number the
		// base class supplies.
		this.requestData(page);
	}

	/**
	 * Local routing keys: each picks one request method and its URL in requestVideoType and is
	 * never sent to the server.
	 */
	private static final String REQUEST_VIDEO_TYPE1 = "request_video_type1";
	private static final String REQUEST_VIDEO_TYPE2 = "request_video_type2";
	private static final String REQUEST_VIDEO_TYPE_RANK = "request_video_type_rank";
	private static final String REQUEST_VIDEO_TYPE_TOPIC = "request_video_type_topic";

	@Override
	protected void requestData(int page) {
		/** 设置默认对比值，防止类型参数匹配报错 */
		String request_video_cate = "";
		String request_video_type = "";
		// The same category value can belong to two groups with different endpoints. For example,
		// LECTURES and MANAGEMENTS both send "1", but LECTURES goes to VideoListTypeUrl and
		// MANAGEMENTS goes to VideoListType2Url.
		switch (mVideoTypeTag) {
		case ALL_VIDEOS:
			// 所有
			request_video_cate = "all";
			request_video_type = REQUEST_VIDEO_TYPE1;
			break;
		/** ******************************分类 one 下的requestType****************************************/
		case LECTURES:
			// 演讲课程
			request_video_cate = "1";
			request_video_type = REQUEST_VIDEO_TYPE1;
			break;

		case INTERVIEWS:
			// 人物访谈
			request_video_cate = "2";
			request_video_type = REQUEST_VIDEO_TYPE1;
			break;
		case GAMES:
			// 游戏课程
			request_video_cate = "3";
			request_video_type = REQUEST_VIDEO_TYPE1;
			break;
		case OTHER_ACTIONS:
			// 其他行业在线视频
			request_video_cate = "4";
			request_video_type = REQUEST_VIDEO_TYPE1;
			break;
		/** ******************************分类 two 下的requestType****************************************/
		case MANAGEMENTS:
			// 管理实务
			request_video_cate = "1";
			request_video_type = REQUEST_VIDEO_TYPE2;
			break;
		case PLANS:
			// 婚礼策划
			request_video_cate = "2";
			request_video_type = REQUEST_VIDEO_TYPE2;
			break;
		case MARKETS:
			// 婚礼模式
			request_video_cate = "3";
			request_video_type = REQUEST_VIDEO_TYPE2;
			break;
		case HOSTS:
			// 主持案例
			request_video_cate = "4";
			request_video_type = REQUEST_VIDEO_TYPE2;
			break;
		case OTHERS:
			// 其他婚礼视频
			request_video_cate = "5";
			request_video_type = REQUEST_VIDEO_TYPE2;
			break;
		/** ******************************分类 rank 下的requestType****************************************/
		case NEW_PASS:
			// 最新通过
			request_video_cate = "new";
			request_video_type = REQUEST_VIDEO_TYPE_RANK;
			break;
		case MOST_PLAY:
			// 点播率最高
			request_video_cate = "hot";
			request_video_type = REQUEST_VIDEO_TYPE_RANK;
			break;
		case MOST_RECOMMEND:
			// 评分最高
			request_video_cate = "score";
			request_video_type = REQUEST_VIDEO_TYPE_RANK;
			break;
		/** ******************************分类 topic 下的requestType****************************************/
		case SUMMIT2015:
			// 幸福峰会2015
			request_video_cate = "wfc2015";
			request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
			break;
		case SUMMIT2015_BEAR:
			// 金熊奖2015
			request_video_cate = "bear2015";
			request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
			break;
		case SUMMIT2014:
			// 幸福峰会2014
			request_video_cate = "wfc2014";
			request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
			break;
		case SUMMIT2013:
			// 幸福峰会2013
			request_video_cate = "wfc2013";
			request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
			break;
		case SUMMIT2012:
			// 幸福峰会2012
			request_video_cate = "wfc2012";
			request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
			break;
		// An unmatched tag leaves both strings empty, so requestVideoType matches no case and no
		// request is sent.
		default:
			break;
		}
		// 请求不同类型的视频列表
		requestVideoType(request_video_type, mVideoTypeTag, request_video_cate);
	}

	/**
	 * 请求不同类型的视频接口
	 *@param request_video_type
	 * @param video_type_tag
	 *@param request_video_cate
	 */
	private void requestVideoType(String request_video_type,
			String video_type_tag, String request_video_cate) {
		// The tag goes to the network manager with the request, epage becomes the per_page
		// parameter and page stays the page number.
		switch (request_video_type) {
		case REQUEST_VIDEO_TYPE1:
			requestVideoTypeListData(video_type_tag, request_video_cate, epage,
					page);
			break;
		case REQUEST_VIDEO_TYPE2:
			requestVideoType2ListData(video_type_tag, request_video_cate,
					epage, page);
			break;
		case REQUEST_VIDEO_TYPE_RANK:
			requestVideoRankListData(video_type_tag, request_video_cate, epage,
					page);
			break;
		case REQUEST_VIDEO_TYPE_TOPIC:
			requestVideoTopicListData(video_type_tag, request_video_cate, epage,
					page);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Topic lists send the event key as "cate", for example cate=wfc2015 for SUMMIT2015.
	 */
	protected void requestVideoTopicListData(String tag, String cate,
			int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("cate", cate);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));

		MyHttpRequestManager.getInstance(this).netGetRequest(tag,
				requestParams, ConfigData.VideoListTopicUrl,
				VideoListBean.class, this);
	}

	/**
	 * Rank lists send their key under "type" rather than "cate", so MOST_PLAY sends type=hot.
	 */
	protected void requestVideoRankListData(String tag, String type,
			int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", type);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));
		MyHttpRequestManager.getInstance(this).netGetRequest(tag,
				requestParams, ConfigData.VideoListRankUrl,
				VideoListBean.class, this);
	}

	protected void requestVideoTypeListData(String tag, String cate,
			int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("cate", cate);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));
		MyHttpRequestManager.getInstance(this).netGetRequest(tag,
				requestParams, ConfigData.VideoListTypeUrl, VideoListBean.class,
				this);
	}

	protected void requestVideoType2ListData(String tag, String cate,
			int per_page, int page) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("cate", cate);
		requestParams.put("per_page", String.valueOf(per_page));
		requestParams.put("page", String.valueOf(page));
		MyHttpRequestManager.getInstance(this).netGetRequest(tag,
				requestParams, ConfigData.VideoListType2Url,
				VideoListBean.class, this);
	}

	@Override
	public void onRequestSuccess(String methodName, int statusCode, String msg,
			BaseHaloBean bean) {
		super.onRequestSuccess(methodName, statusCode, msg, bean);
		// A null bean is ignored. An iRet of "1" shows the rows; any other value shows the
		// server's info text in a toast and leaves the list as it was.
		if (bean != null) {
			VideoListBean videolistbean = (VideoListBean) bean;
			if (videolistbean.iRet.equals("1")) {
				showVideoListBean(videolistbean);
			} else {
				ToastUtils.show(this, videolistbean.info);
			}
		}
	}

	/**
	 *@param videoListBean
	 */
	public void showVideoListBean(VideoListBean videoListBean) {
		// On the first page, an empty result clears the rows and shows the no-video image. The
		// more-button state stays as it was.
		if (page == 1) {
			if (ListUtils.isEmpty(videoListBean.data.list)) {
				mVideoListDatas.clear();
				videolistadapter.notifyDataSetChanged();
				findViewById(R.id.iv_no_video_result).setVisibility(
						View.VISIBLE);
				return;
			}
			// A non-empty first page hides the placeholder and drops the old rows, so a refresh
			// replaces the list instead of adding to it.
			findViewById(R.id.iv_no_video_result).setVisibility(View.GONE);
			mVideoListDatas.clear();
			stackFromBottom();
		}
		// 是否显示更多的Button
		if (null != videoListBean.data
				&& videoListBean.data.list.size() >= epage) {
			showMoreData(true);
		} else {
			showMoreData(false);
			ToastUtils.show(this, "已经加载到底部");
		}
		// 将其添加到成员变量中
		if (null != videoListBean.data && videoListBean.data.list.size() > 0) {
			// Pages after the first are added after the rows already shown, so the list grows in
			// page order.
			mVideoListDatas.addAll(videoListBean.data.list);
		}

		// 更新适配器
		if (videolistadapter != null) {
			videolistadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有下拉刷新头部，位置需减一
		VideoDetailActivity.startActivity(this, mVideoListDatas.get(position - 1));
	}
}
