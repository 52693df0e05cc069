/*
 * Shows one paged list of videos, chosen by a category tag that callers pass through
 * startActivity. initData reads the tag and a title from the launching intent. Each refresh or
 * page load runs requestData, which maps the tag to a category value and to one of four list
 * endpoints, then sends a GET request. The response comes back through onRequestSuccess, and
 * showVideoListBean merges it into mVideoListDatas, the list the adapter reads, and sets the
 * load-more state. Tapping a row opens the detail screen for that entry.
 */
package com.peltebex.weddingvideo.ui.activity.main;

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
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoListBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页
 *
 */
public class VideoListActivity extends
        BasePullToRefreshListActivityProgress {

    /**二级列表数据*/
    private List<VideoData> mVideoListDatas = new ArrayList<>();
    /**
     * Holds the category tag from the launching intent. It is set in initData and read by
     * requestData, and it is also sent as the request's method name.
     */
    private String mVideoTypeTag = "";
    /**
     * 跳转
     *
     * @param mContext
     */
    public static void startActivity(Context mContext, String videoTypeTag,
                                     String videoTypeName) {
        // The tag should be one of the public constants below. Any other value leaves requestData
        // with an empty request type, so no request is sent.
        Intent mIntent = new Intent(mContext, VideoListActivity.class);
        mIntent.putExtra(VIDEO_TYPE_TAG, videoTypeTag);
        mIntent.putExtra(VIDEO_TYPE_TITLE, videoTypeName);
        mContext.startActivity(mIntent);
    }

    /**
     * These extra keys are shared by startActivity, which writes them, and initData, which reads
     * them back.
     */
    private static final String VIDEO_TYPE_TAG = "video_type_tag";
    private static final String VIDEO_TYPE_TITLE = "video_type_title";

    /**
     * 二级分类请求type标识
     **/
    private static final String VIDEO = "video_";
    /**
     * Every public tag is the "video_" prefix plus a name. Callers pass one of these to
     * startActivity, and requestData switches on the same values.
     */
    public static final String ALL_VIDEOS = VIDEO + "all_videos";
    /**一级分类请求的type标识*/
    private static final String REQUEST_VIDEO_TYPE1 = "request_video_type1";
    private static final String REQUEST_VIDEO_TYPE2 = "request_video_type2";
    private static final String REQUEST_VIDEO_TYPE_RANK = "request_video_type_rank";
    private static final String REQUEST_VIDEO_TYPE_TOPIC = "request_video_type_topic";
    public static final String LECTURES = VIDEO + "lectures";
    public static final String INTERVIEWS = VIDEO + "interviews";
    public static final String GAMES = VIDEO + "games";
    public static final String OTHER_ACTIONS = VIDEO + "other_actions";

    public static final String MANAGEMENTS = VIDEO + "managements";
    public static final String PLANS = VIDEO + "plans";
    public static final String MARKETS = VIDEO + "markets";
    public static final String HOSTS = VIDEO + "hosts";
    public static final String OTHERS = VIDEO + "others";

    public static final String NEW_PASS = VIDEO + "new_pass";
    public static final String MOST_PLAY = VIDEO + "most_play";
    public static final String MOST_RECOMMEND = VIDEO + "most_recommend";

    public static final String SUMMIT2015 = VIDEO + "summit2015";

    public static final String SUMMIT2015_BEAR = VIDEO + "summit2015_bear";

    public static final String SUMMIT2014 = VIDEO + "summit2014";
    public static final String SUMMIT2013 = VIDEO + "summit2013";
    public static final String SUMMIT2012 = VIDEO + "summit2012";


    private VideoListAdapter videolistadapter;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // The adapter keeps a reference to mVideoListDatas rather than a copy. showVideoListBean
        // changes that list in place and then calls notifyDataSetChanged to redraw it.
        videolistadapter = new VideoListAdapter(this, mVideoListDatas);
        listView.setAdapter(videolistadapter);
    }

    @Override
    public void initData() {
        // The tag must be non-null for requestData, because a Java switch on a null String throws
        // NullPointerException.
        mVideoTypeTag = getIntent().getStringExtra(VIDEO_TYPE_TAG);
        String videoTypeTitle = getIntent().getStringExtra(VIDEO_TYPE_TITLE);
        if (!TextUtils.isEmpty(videoTypeTitle)) {
            ((TextView) findViewById(R.id.user_login_title))
                    .setText(videoTypeTitle);
        }
    }
    @Override
    public void pullDownRefresh(int _page) {
        // The page number is not passed along. The request methods read the inherited page and
        // epage fields instead.
        requestData(_page);
    }
    @Override
    protected void requestData(int _page) {
        String request_video_cate = "";
        String request_video_type = "";

        // Maps the tag to a category value and an endpoint group. The same value can mean
        // different things in different groups. For example, LECTURES gives cate "1" on the first
        // type endpoint, while MANAGEMENTS gives cate "1" on the second type endpoint. A tag that
        // matches no case leaves both strings empty.
        switch (mVideoTypeTag) {
            case ALL_VIDEOS:
                request_video_cate = "all";
                request_video_type = REQUEST_VIDEO_TYPE1;
                break;
            case LECTURES:
                request_video_cate = "1";
                request_video_type = REQUEST_VIDEO_TYPE1;
                break;
            case INTERVIEWS:
                request_video_cate = "2";
                request_video_type = REQUEST_VIDEO_TYPE1;
                break;
            case GAMES:
                request_video_cate = "3";
                request_video_type = REQUEST_VIDEO_TYPE1;
                break;
            case OTHER_ACTIONS:
                request_video_cate = "4";
                request_video_type = REQUEST_VIDEO_TYPE1;
                break;
            case MANAGEMENTS:
                request_video_cate = "1";
                request_video_type = REQUEST_VIDEO_TYPE2;
                break;
            case PLANS:
                request_video_cate = "2";
                request_video_type = REQUEST_VIDEO_TYPE2;
                break;
            case MARKETS:
                request_video_cate = "3";
                request_video_type = REQUEST_VIDEO_TYPE2;
                break;
            case HOSTS:
                request_video_cate = "4";
                request_video_type = REQUEST_VIDEO_TYPE2;
                break;
            case OTHERS:
                request_video_cate = "5";
                request_video_type = REQUEST_VIDEO_TYPE2;
                break;
            case NEW_PASS:
                request_video_cate = "index_new";
                request_video_type = REQUEST_VIDEO_TYPE_RANK;
                break;
            case MOST_PLAY:
                request_video_cate = "hot";
                request_video_type = REQUEST_VIDEO_TYPE_RANK;
                break;
            case MOST_RECOMMEND:
                request_video_cate = "score";
                request_video_type = REQUEST_VIDEO_TYPE_RANK;
                break;
            case SUMMIT2015:
                request_video_cate = "wfc2015";
                request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
                break;
            case SUMMIT2015_BEAR:
                request_video_cate = "bear2015";
                request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
                break;
            case SUMMIT2014:
                request_video_cate = "wfc2014";
                request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
                break;
            case SUMMIT2013:
                request_video_cate = "wfc2013";
                request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
                break;
            case SUMMIT2012:
                request_video_cate = "wfc2012";
                request_video_type = REQUEST_VIDEO_TYPE_TOPIC;
                break;
        }

        // The tag goes out as the request's method name, and the response callback receives it
        // back as methodName.
        requestVideoType(request_video_type, mVideoTypeTag, request_video_cate);
    }


    /**
     * 根据不同的分类请求不同的数据
     *
     * @param type
     * @param method
     * @param cate
     */
    private void requestVideoType(String type, String method, String cate) {

        // An empty or unknown type matches none of the branches, so no request is sent and the
        // list stays as it was.
        if (REQUEST_VIDEO_TYPE1.equals(type)) {
            requestVideoTypeListData(method, cate, epage, page);
        } else if (REQUEST_VIDEO_TYPE2.equals(type)) {
            requestVideoType2ListData(method, cate, epage, page);
        } else if (REQUEST_VIDEO_TYPE_RANK.equals(type)) {
            requestVideoRankListData(method, cate, epage, page);
        } else if (REQUEST_VIDEO_TYPE_TOPIC.equals(type)) {
            requestVideoTopicListData(method, cate, epage, page);
        }

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first. Then the back button in the top bar closes the
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }



    /**获取专题数据**/
    protected void requestVideoTopicListData(String method, String cate,
                                            int per_page, int page) {
        RequestParams rp = new RequestParams();
        rp.put("cate", cate);
        rp.put("per_page", String.valueOf(per_page));
        rp.put("page", String.valueOf(page));
        // epage is sent as per_page and page as page, both as strings. The response is parsed into
        // VideoListBean and delivered to this activity's onRequestSuccess.
        MyHttpRequestManager.getInstance(this).netGetRequest(
                method, rp, ConfigData.VideoListTopicUrl,
                VideoListBean.class, this);
    }

    /**获取排序数据**/
    protected void requestVideoRankListData(String method, String type,
                                            int per_page, int page) {
        RequestParams rp = new RequestParams();
        // Unlike the other three requests, the rank request sends the category value under the
        // parameter name "type". For example, MOST_PLAY sends type=hot.
        rp.put("type", type);
        rp.put("per_page", String.valueOf(per_page));
        rp.put("page", String.valueOf(page));
        MyHttpRequestManager.getInstance(this).netGetRequest(
                method, rp, ConfigData.VideoListRankUrl,
                VideoListBean.class, this);
    }

    /**获取分类数据**/
    protected void requestVideoTypeListData(String method, String cate,
                                            int per_page, int page) {
        RequestParams rp = new RequestParams();
        rp.put("cate", cate);
        rp.put("per_page", String.valueOf(per_page));
        rp.put("page", String.valueOf(page));
        MyHttpRequestManager.getInstance(this).netGetRequest(
                method, rp, ConfigData.VideoListTypeUrl,
                VideoListBean.class, this);
    }

    /**获取分类数据**/
    protected void requestVideoType2ListData(String method, String cate,
                                             int per_page, int page) {
        RequestParams rp = new RequestParams();
        rp.put("cate", cate);
        rp.put("per_page", String.valueOf(per_page));
        rp.put("page", String.valueOf(page));
        MyHttpRequestManager.getInstance(this).netGetRequest(
                method, rp, ConfigData.VideoListType2Url,
                VideoListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode,
                                 String stringData, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodName, statusCode, stringData, baseHaloBean);
        // The cast holds because every request this class sends asks for VideoListBean. An iRet of
        // "1" is treated as success; any other value shows the server's info text as a toast.
        VideoListBean videolistbean = (VideoListBean) baseHaloBean;
        if (videolistbean.iRet.equals("1")) {
            showVideoListBean(videolistbean);
        } else {
            ToastUtils.show(this, videolistbean.info);
        }

    }

    /**
     * Merges one page of results into mVideoListDatas. A page with fewer items than epage ends
     * paging. For example, with epage 10, a page of 10 items keeps load-more on, while a page of 7
     * turns it off, shows the end-of-list toast and still appends the 7 items.
     */
    public void showVideoListBean(VideoListBean videoListBean) {
        // Only the first page resets the list. An empty first page clears the items, shows the
        // no-result view and returns, so the load-more state stays as it was.
        if (page == 1) {
            if (videoListBean.data == null || ListUtils.isEmpty(videoListBean.data.list)) {
                mVideoListDatas.clear();
                if (videolistadapter != null) {
                    videolistadapter.notifyDataSetChanged();
                }
                findViewById(R.id.ll_no_video_result).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.ll_no_video_result).setVisibility(View.GONE);
            mVideoListDatas.clear();
            stackFromBottom();
        }

        if (videoListBean.data != null && videoListBean.data.list.size() >= epage) {
            showMoreData(true);
        } else {
            showMoreData(false);
            ToastUtils.show(this, "已经加载到底部");
        }

        if (videoListBean.data != null && videoListBean.data.list.size() > 0) {
            mVideoListDatas.addAll(videoListBean.data.list);
        }

        if (videolistadapter != null) {
            videolistadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表含头部视图，位置需减一
        VideoDetailActivity.startActivity(this, mVideoListDatas.get(position - 1));
    }
}
