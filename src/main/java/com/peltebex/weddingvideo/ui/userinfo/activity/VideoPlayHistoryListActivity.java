/*
 * Shows the user's video play history as a list, taken from the server when a login token is
 * stored and from LocalVideoRecordStore when it is not. initData reads the token and, if there is
 * one, binds videoAdapter to videoList. loadData then either sends a paged request through
 * requestHistory or reads the local records and binds a VideoRecordAdapter. Replies come back
 * through onRequestSuccess, and handleRecordList replaces or appends pages and turns load more on
 * or off. A tapped row opens VideoDetailActivity for a result, and a collect-changed result
 * reloads page 1.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.data.LocalVideoRecordStore;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.adapter.VideoRecordAdapter;
import com.peltebex.weddingvideo.ui.userinfo.adapter.VideoDataAdapter;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordListBean;
import com.peltebex.weddingvideo.ui.video.activity.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 视频播放历史页面
 *
 */

public class VideoPlayHistoryListActivity extends BaseListActivity {
    /**
     * Tag sent with the history request; onRequestSuccess checks it so that responses to other
     * requests are ignored.
     */
    private static final String requestTag = "request_play_video_history";
    /**
     * Server history rows: handleRecordList clears them on page 1, appends later pages, and
     * videoAdapter displays them.
     */
    private List<VideoData> videoList = new ArrayList<>();
    /**
     * Local records, replaced on each logged-out loadData; onItemClick reads from it when no token
     * is held.
     */
    private List<VideoRecordInfoBean> recordList = new ArrayList<>();
    private VideoDataAdapter videoAdapter;
    private VideoRecordAdapter recordAdapter;
    /**
     * Request code passed to the detail screen; onActivityResult reloads only when a reply carries
     * it.
     */
    private static final int requestCodeDetail = 923;
    /**
     * Set only in initData; null or empty sends both loadData and onItemClick down the
     * local-record branch.
     */
    private String loginToken;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_history_list);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayHistoryListActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        loginToken = HaloCollegeUserLoginManager.getValue(VideoPlayHistoryListActivity.this, "login_token");
        if (!TextUtils.isEmpty(loginToken)) {
            // Only the logged-in path binds its adapter here; the local path binds
            // VideoRecordAdapter inside loadData once records are read.
            videoAdapter = new VideoDataAdapter(VideoPlayHistoryListActivity.this, videoList);
            listView.setAdapter(videoAdapter);
        }
        pullDownRefresh(currentPage);
    }

    @Override
    public void pullDownRefresh(int page) {
        loadData(page);
    }

    @Override
    protected void loadData(int page) {
        super.loadData(page);
        //如果登录则请求线上数据，未登录请求本地数据
        if (!TextUtils.isEmpty(loginToken)) {
            requestHistory(page);
        } else {
            // The page argument is not used here, so local history is not paged; each call reads
            // the store again and builds a new adapter.
            recordList = LocalVideoRecordStore.getInstance(this).getRecords();
            // When the store is empty no adapter is set, so the list stays blank under the
            // no-result view.
            if (ListUtils.isEmpty(recordList)) {
                findViewById(R.id.ll_no_video_result).setVisibility(View.VISIBLE);
            } else {
                recordAdapter = new VideoRecordAdapter(VideoPlayHistoryListActivity.this, recordList);
                listView.setAdapter(recordAdapter);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes the list that initData chose, the one shown. position - 1 assumes one row sits
        // ahead of the first item.
        if (!TextUtils.isEmpty(loginToken)) {
            VideoDetailActivity.startForResult(VideoPlayHistoryListActivity.this, videoList.get(position - 1).id, requestCodeDetail);
        } else {
            VideoDetailActivity.startForResult(VideoPlayHistoryListActivity.this, recordList.get(position - 1).getVideo_id(), requestCodeDetail);
        }
    }

    /**
     * 获取视频播放历史数据
     */
    private void requestHistory(int pageNumber) {
        // per_page is pageSize from the base class, the same value handleRecordList compares
        // against to decide on load more.
        FormBody body = new FormBody.Builder().add("page", String.valueOf(pageNumber)).add("per_page", String.valueOf(pageSize)).build();
        // The reply arrives in onRequestSuccess under requestTag, as the VideoRecordListBean type
        // that method casts to.
        HttpRequester.getInstance(this).get(requestTag, body, UserApi.playHistoryUrl, VideoRecordListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, requestCode, info, baseHaloBean);
        if (VideoPlayHistoryListActivity.requestTag.equals(requestTag)) {
            VideoRecordListBean videoRecordListBean = (VideoRecordListBean) baseHaloBean;
            // Only iRet "1" and "0" are handled; any other value is dropped with no message.
            if (videoRecordListBean.iRet.equals("1")) {
                handleRecordList(videoRecordListBean);
            } else if (videoRecordListBean.iRet.equals("0")) {
                ToastUtils.show(VideoPlayHistoryListActivity.this, baseHaloBean.info);
            }
        }
    }

    private void handleRecordList(VideoRecordListBean videoRecordListBean) {
        // Page 1 replaces the list: an empty first page shows the no-result view and returns
        // before load more is touched, otherwise old rows are cleared and the base list state is
        // reset.
        if (currentPage == 1) {
            if (ListUtils.isEmpty(videoRecordListBean.data.videos)) {
                findViewById(R.id.ll_no_video_result).setVisibility(View.VISIBLE);
                return;
            }
            findViewById(R.id.ll_no_video_result).setVisibility(View.GONE);
            videoList.clear();
            resetListState();
        }
        // A full page means more may follow: with pageSize 10, a reply of 10 rows enables load
        // more and one of 7 disables it.
        if (videoRecordListBean.data != null && videoRecordListBean.data.videos.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }
        // An empty later page adds nothing and skips the adapter refresh.
        if (ListUtils.isEmpty(videoRecordListBean.data.videos) && currentPage > 1) {
        } else {
            if (videoRecordListBean.data != null && videoRecordListBean.data.videos.size() > 0) {
                videoList.addAll(videoRecordListBean.data.videos);
            }
            // videoAdapter exists only if a token was found in initData.
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCodeCollectChanged from the detail screen reloads the list from the first page.
        if (requestCode == requestCodeDetail && resultCode == VideoDetailActivity.resultCodeCollectChanged) {
            loadData(1);
        }
    }

}
