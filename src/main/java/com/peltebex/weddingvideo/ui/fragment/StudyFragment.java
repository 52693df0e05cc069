/*
 * Builds the home study page: it inflates its layout once, wires the section buttons and three
 * video grids, and on pull-to-refresh sends six requests at the same time. Each request carries a
 * tag string, and onRequestSuccess branches on that tag to fill the matching list, the total and
 * weekly/monthly counts, or the banner. The three grids share this fragment as their item listener
 * and are told apart by the same tags set as view tags. The column count comes from the screen
 * width and also sets the page size for the list requests. Banner auto-scroll starts in onResume
 * and stops in onPause.
 */
package com.peltebex.weddingvideo.ui.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseFragementProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.scrollview.NestGridView;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.main.SearchVideoListActivity;
import com.peltebex.weddingvideo.ui.activity.main.VideoDetailActivity;
import com.peltebex.weddingvideo.ui.activity.main.VideoListActivity;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoInfoAdapter;
import com.peltebex.weddingvideo.ui.fragment.advert.BannerVideoView;
import com.peltebex.weddingvideo.ui.fragment.bean.BannerBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoListBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoNumberBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 主首页
 */
public class StudyFragment extends BaseFragementProgress implements AdapterView.OnItemClickListener {

    private RelativeLayout rl_top_title;
    private NestGridView layout_gridview_new;
    private NestGridView layout_gridview_hot;
    private NestGridView layout_gridview_score;

    //请求类型
    private static final String REQUEST_BANNER = "request_banner";
    /**
     * The video-list tags also serve as grid view tags, so onItemClick can tell which grid was
     * tapped.
     */
    private static final String REQUEST_VIDEO_DATA_NEW = "request_video_data_new";
    private static final String REQUEST_VIDEO_DATA_HOT = "request_video_data_hot";
    private static final String REQUEST_VIDEO_DATA_SCORE = "request_video_data_score";
    private static final String REQUEST_VIDEO_NUMBER = "request_video_number";
    private static final String REQUEST_ADDVIDEO_NUMBER = "request_addvideo_number";


    protected BannerVideoView mAdvertisementVideo;

    /**
     * Cached root view. onCreateView inflates only while it is null, so later calls return the
     * same views and loaded lists.
     */
    private View mView;
    private TextView newVideosTotalText;
    private TextView allVideosTotalText;
    private TextView week;
    private TextView month;
    /**
     * Category sent as "cate" in the total-count request.
     */
    private String cate = "all";
    private int gridviewNum;

    private PullToRefreshScrollView pull_to_refresh_scrollView;
    private VideoInfoAdapter videoInfoAdapterNew;
    private VideoInfoAdapter videoInfoAdapterHot;
    private VideoInfoAdapter videoInfoAdapterScore;
    private List<VideoData> videoDatasNew = new ArrayList<>();
    private List<VideoData> videoDatasHot = new ArrayList<>();
    private List<VideoData> videoDatasScore = new ArrayList<>();
    private ImageView iv_search;
    /**
     * Page size sent with every list request. changeView replaces it with twice the column count
     * when there are more than two columns.
     */
    private int per_page = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_study, container, false);
            initView(mView);
            // isPrepared is set before lazyLoad. initView has already set mHasLoadedOnce, so the
            // lazyLoad call below always reaches initData.
            isPrepared = true;
            lazyLoad();
        }
        return mView;
    }

    @Override
    protected void lazyLoad() {
        // Runs initData either when data was loaded once, whatever the visibility, or when the
        // view is prepared and visible. Each call attaches new adapters over the same lists.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            if (mHasLoadedOnce)
                initData();
            return;
        }
        initData();
    }

    @Override
    public void initView(View layout) {
        rl_top_title = (RelativeLayout) layout.findViewById(R.id.rl_top_title);
        newVideosTotalText = (TextView) layout.findViewById(R.id.tv_total);
        newVideosTotalText.setOnClickListener(this);
        allVideosTotalText = (TextView) layout.findViewById(R.id.tv_totalvideo);
        allVideosTotalText.setOnClickListener(this);
        month = (TextView) layout.findViewById(R.id.tv_month);
        month.setOnClickListener(this);
        week = (TextView) layout.findViewById(R.id.tv_week);
        week.setOnClickListener(this);
        iv_search = (ImageView) layout.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        layout.findViewById(R.id.ll_summit2012).setOnClickListener(this);
        layout.findViewById(R.id.ll_summit2013).setOnClickListener(this);
        layout.findViewById(R.id.ll_summit2014).setOnClickListener(this);
        layout.findViewById(R.id.ll_summit2015bear).setOnClickListener(this);
        layout.findViewById(R.id.ll_summit2015).setOnClickListener(this);
        // 广告视频
        mAdvertisementVideo = (BannerVideoView) layout.findViewById(R.id.advert_video);

        layout_gridview_new = (NestGridView) layout.findViewById(R.id.layout_gridview_new);
        // Each grid's tag matches its request tag so onItemClick can pick the backing list.
        layout_gridview_new.setTag(REQUEST_VIDEO_DATA_NEW);
        layout_gridview_new.setOnItemClickListener(this);
        layout_gridview_hot = (NestGridView) layout.findViewById(R.id.layout_gridview_hot);
        layout_gridview_hot.setTag(REQUEST_VIDEO_DATA_HOT);
        layout_gridview_hot.setOnItemClickListener(this);
        layout_gridview_score = (NestGridView) layout.findViewById(R.id.layout_gridview_score);
        layout_gridview_score.setTag(REQUEST_VIDEO_DATA_SCORE);
        layout_gridview_score.setOnItemClickListener(this);
        // Column count and per_page are fixed here, before any request is sent.
        changeView();
        // Set before any data arrives, so lazyLoad treats the fragment as loaded from now on.
        mHasLoadedOnce = true;

        pull_to_refresh_scrollView = (PullToRefreshScrollView) layout.findViewById(R.id.pull_to_refresh_scrollView);
        pull_to_refresh_scrollView.setRefreshing();
        pull_to_refresh_scrollView.setScrollingWhileRefreshingEnabled(false);
        pull_to_refresh_scrollView.setPullToRefreshOverScrollEnabled(false);
        pull_to_refresh_scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_to_refresh_scrollView.doPullRefreshing(true, 0);
        pull_to_refresh_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Always reloads page 1. With no network only a toast is added; the requests still
                // go out, and their failures end the refresh in onRequestFailed.
                pullDownRefresh(1);
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtils.show(getContext(), "亲，没有网络哦");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_search:
                //进入搜索页
                SearchVideoListActivity.startActivity(getContext());
                break;
            case R.id.tv_total:
                // Each section opens the video list with a list key and the title to display.
                VideoListActivity.startActivity(getContext(), "video_new_pass", getResources().getString(R.string.home_video_new_pass));
                break;
            case R.id.tv_month:
                VideoListActivity.startActivity(getContext(), "video_most_play", getResources().getString(R.string.home_video_most_play));
                break;
            case R.id.tv_week:
                VideoListActivity.startActivity(getContext(), "video_most_recommend", getResources().getString(R.string.home_video_most_recommend));
                break;
            case R.id.tv_totalvideo:
                VideoListActivity.startActivity(getContext(), "video_all_videos", getResources().getString(R.string.home_video_all));
                break;
            case R.id.ll_summit2015:
                //跳转到2015大会
                VideoListActivity.startActivity(getContext(), "video_summit2015", getResources().getString(R.string.home_video_summit_2015));
                break;
            case R.id.ll_summit2015bear:
                VideoListActivity.startActivity(getContext(), "video_summit2015_bear", getResources().getString(R.string.home_video_summit_2015_bear));
                break;
            case R.id.ll_summit2014:
                //跳转到2014大会
                VideoListActivity.startActivity(getContext(), "video_summit2014", getResources().getString(R.string.home_video_summit_2014));
                break;
            case R.id.ll_summit2013:
                //跳转到2013大会
                VideoListActivity.startActivity(getContext(), "video_summit2013", getResources().getString(R.string.home_video_summit_2013));
                break;
            case R.id.ll_summit2012:
                //跳转到2012大会
                VideoListActivity.startActivity(getContext(), "video_summit2012", getResources().getString(R.string.home_video_summit_2012));
                break;
        }
    }

    @Override
    public void initData() {
        // Adapters wrap the same list objects that onRequestSuccess fills, so rebuilding them
        // keeps the data already loaded.
        layout_gridview_new.setVisibility(View.VISIBLE);
        videoInfoAdapterNew = new VideoInfoAdapter(this, videoDatasNew);
        layout_gridview_new.setAdapter(videoInfoAdapterNew);
        layout_gridview_hot.setVisibility(View.VISIBLE);
        videoInfoAdapterHot = new VideoInfoAdapter(this, videoDatasHot);
        layout_gridview_hot.setAdapter(videoInfoAdapterHot);
        layout_gridview_score.setVisibility(View.VISIBLE);
        videoInfoAdapterScore = new VideoInfoAdapter(this, videoDatasScore);
        layout_gridview_score.setAdapter(videoInfoAdapterScore);
    }

    /**
     * GridView 参数配置
     */

    protected void changeView() {
        // Passes 0 for navibar_width, so the full screen width is used.
        gridviewNum = initGridNum(0, getResources()
                .getDimensionPixelSize(R.dimen.home_grid_column_width), getResources()
                .getDimensionPixelSize(R.dimen.horizontal_home_grid_column_spacing));
        // Example: with 3 columns per_page becomes 6 (unchanged); with 4 columns it becomes 8.
        // With 1 or 2 columns it stays at 6.
        if (gridviewNum > 2) {
            per_page = gridviewNum * 2;
        }
        layout_gridview_new.setNumColumns(gridviewNum);
        layout_gridview_hot.setNumColumns(gridviewNum);
        layout_gridview_score.setNumColumns(gridviewNum);
    }

    protected int initGridNum(int navibar_width, int column_width, int column_spacing) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int gridview_width = dm.widthPixels - navibar_width;
        // Fits n columns where n*column + (n-1)*spacing fits in the width. Example: width 1080,
        // column 300, spacing 30 gives (780/330)+1 = 2+1 = 3. A width narrower than one column
        // truncates the quotient to 0, giving 1 column.
        int col = ((gridview_width - column_width) / (column_width + column_spacing) + 1);
        return col;
    }

    /**
     * 网络请求
     */

    public void pullDownRefresh(int page) {
        // Six requests run at the same time, each tracked by its tag. The total-count request
        // always asks for page 1 of the "all" category.
        requestBanner(REQUEST_BANNER);
        requestVideoData(REQUEST_VIDEO_DATA_NEW, page, per_page, "index_new");
        requestVideoData(REQUEST_VIDEO_DATA_HOT, page, per_page, "hot");
        requestVideoData(REQUEST_VIDEO_DATA_SCORE, page, per_page, "score");
        requestVideoNumber(REQUEST_VIDEO_NUMBER, cate, per_page, 1);
        requestAddVideoNumber(REQUEST_ADDVIDEO_NUMBER);
    }

    /**
     * 广告栏
     */
    protected void requestBanner(String tag) {
        // The banner request sends no parameters.
        RequestParams params = null;
        MyHttpRequestManager.getInstance(getActivity()).netGetRequest(tag, params, ConfigData.rootUrl + "/banner", BannerBean.class, this);
    }

    /**
     * 按类型请求视频列表
     */
    private void requestVideoData(String tag, int page, int per_page, String cate_type) {

        RequestParams params = new RequestParams();
        // Paging values are sent as strings along with the list type key.
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(per_page));
        params.put("type", cate_type);
        MyHttpRequestManager.getInstance(getActivity()).netGetRequest(tag, params, ConfigData.rootUrl + "getListByType", VideoListBean.class, this);
    }

    /**
     * 视频总数
     * @param tag
     * @param category
     * @param per_page
     * @param page
     */
    private void requestVideoNumber(String tag, String category, int per_page, int page) {

        RequestParams params = new RequestParams();
        params.put("cate", category);
        params.put("per_page", String.valueOf(per_page));
        params.put("page", String.valueOf(page));
        // The reply is parsed as a VideoListBean, and only its data.total is used.
        MyHttpRequestManager.getInstance(getActivity()).netGetRequest(tag, params, ConfigData.VideoListUrl, VideoListBean.class, this);
    }

    /**
     * 本周、本月新增视频数
     */
    private void requestAddVideoNumber(String tag) {

        RequestParams params = new RequestParams();
        // The weekly and monthly count request sends an empty parameter set.
        MyHttpRequestManager.getInstance(getActivity()).netGetRequest(tag, params, ConfigData.VideoNumberUrl, VideoNumberBean.class, this);
    }

    /**
     * 请求结果
     */
    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(methodName, statusCode, msg, bean);
        // Runs on every reply, so a refresh with six requests ends its indicator on whichever
        // reply comes first.
        pull_to_refresh_scrollView.onRefreshComplete();
        if (methodName.equals(REQUEST_VIDEO_DATA_NEW)) {
            VideoListBean videoListBean = (VideoListBean) bean;
            // An iRet of "1" means success; any other value shows the server's info text. An empty
            // or missing list leaves the earlier items and totals on screen.
            if (videoListBean.iRet.equals("1")) {
                if (videoListBean.data != null && videoListBean.data.list.size() > 0) {
                    // The total of the "index_new" list goes into tv_total, the text that opens
                    // the new-video list.
                    newVideosTotalText.setText("全部" + videoListBean.data.total + "个视频");
                    videoDatasNew.clear();
                    videoDatasNew.addAll(videoListBean.data.list);
                    if (videoInfoAdapterNew != null) {
                        videoInfoAdapterNew.notifyDataSetChanged();
                    }
                    mHasLoadedOnce = true;
                }
            } else {
                ToastUtils.show(getActivity(), videoListBean.info);
            }
        } else if (methodName.equals(REQUEST_VIDEO_DATA_HOT)) {
            VideoListBean videoListBean = (VideoListBean) bean;
            if (videoListBean.iRet.equals("1")) {
                if (videoListBean.data != null && videoListBean.data.list.size() > 0) {
                    videoDatasHot.clear();
                    videoDatasHot.addAll(videoListBean.data.list);
                    if (videoInfoAdapterHot != null) {
                        videoInfoAdapterHot.notifyDataSetChanged();
                    }
                    mHasLoadedOnce = true;
                }
            } else {
                ToastUtils.show(getActivity(), videoListBean.info);
            }
        } else if (methodName.equals(REQUEST_VIDEO_DATA_SCORE)) {
            VideoListBean videoListBean = (VideoListBean) bean;
            if (videoListBean.iRet.equals("1")) {
                if (videoListBean.data != null && videoListBean.data.list.size() > 0) {
                    videoDatasScore.clear();
                    videoDatasScore.addAll(videoListBean.data.list);
                    if (videoInfoAdapterScore != null) {
                        videoInfoAdapterScore.notifyDataSetChanged();
                    }
                    mHasLoadedOnce = true;
                }
            } else {
                ToastUtils.show(getActivity(), videoListBean.info);
            }
        } else if (methodName.equals(REQUEST_VIDEO_NUMBER)) {
            // The all-videos total is shown only when the reply also contains at least one item.
            VideoListBean videoListBean = (VideoListBean) bean;
            if (videoListBean.iRet.equals("1")) {
                if (videoListBean.data != null && videoListBean.data.list.size() > 0) {
                    VideoListBean.VideoListData totalNumber = videoListBean.data;
                    if (videoListBean.data != null && totalNumber != null) {
                        allVideosTotalText.setText("全部" + totalNumber.total + "个视频");
                        mHasLoadedOnce = true;
                    }
                }
            } else {
                ToastUtils.show(getActivity(), videoListBean.info);
            }
        } else if (methodName.equals(REQUEST_ADDVIDEO_NUMBER)) {
            VideoNumberBean addVideoNumber = (VideoNumberBean) bean;
            if (addVideoNumber.iRet.equals("1")) {
                if (addVideoNumber.data != null && addVideoNumber.data != null) {
                    VideoNumberBean.AddVideoNumber add = addVideoNumber.data;
                    if (addVideoNumber.data != null && add != null) {
                        // The weekly and monthly counts are written into the two texts that open
                        // the most-recommended and most-played lists.
                        week.setText("本周新增" + add.week + "个视频");
                        month.setText("本月新增" + add.month + "个视频");
                    }
                }
            } else {
                ToastUtils.show(getActivity(), addVideoNumber.info);
            }
        } else if (methodName.equals(REQUEST_BANNER)) {
            BannerBean bannerList = (BannerBean) bean;
            // A banner reply without success is ignored without a toast, and the previous banner
            // stays.
            if (bannerList.iRet.equals("1")) {
                mAdvertisementVideo.refreshADView(getActivity(), bannerList.data);
            }
        }
    }

    @Override
    public void onRequestFailed(String methodName, int statusCode, String msg, BaseHaloBean bean) {
        // A failure only ends the refresh indicator. There is no message, and the lists keep their
        // old data.
        pull_to_refresh_scrollView.onRefreshComplete();
    }

    @Override
    public void release() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list that backs the tapped grid's adapter, because the adapter
        // wraps that same list object.
        String tag = (String) parent.getTag();//判断是哪个列表
        switch (tag) {
            case REQUEST_VIDEO_DATA_NEW:
                VideoDetailActivity.startActivity(getActivity(), videoDatasNew.get(position));
                break;
            case REQUEST_VIDEO_DATA_HOT:
                VideoDetailActivity.startActivity(getActivity(), videoDatasHot.get(position));
                break;
            case REQUEST_VIDEO_DATA_SCORE:
                VideoDetailActivity.startActivity(getActivity(), videoDatasScore.get(position));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll starts only after initView has found the banner. The null check covers a
        // resume that happens before the view exists.
        if (mAdvertisementVideo != null) {
            mAdvertisementVideo.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdvertisementVideo != null) {
            // Stops banner scrolling while the fragment is not in the foreground.
            mAdvertisementVideo.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops banner auto-scroll in the same way as onPause, and can be called outside the
     * lifecycle.
     */
    public void releaseAdvertisement() {
        if (mAdvertisementVideo != null) {
            mAdvertisementVideo.stopAutoScroll();
        }
    }
}
