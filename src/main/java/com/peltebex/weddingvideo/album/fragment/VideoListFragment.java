/*
 * Album video list tab: fetches every video of one album in a single request and binds them with
 * VideoItemBinder in a multi-type list. forAlbum stores the album id as an argument, onReady reads
 * it back, and initViews switches off the refresh and load-more gestures and raises pageSize to
 * 1000. loadData and both refresh hooks call requestVideos; the reply reaches onRequestSuccess by
 * tag, and updateVideoList fills the list or shows the empty view. getVideoListBean exposes the
 * last successful response to callers.
 */
package com.peltebex.weddingvideo.album.fragment;

import android.os.Bundle;
import android.view.View;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListBean;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.album.adapter.VideoItemBinder;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.view.PageItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class VideoListFragment extends RefreshListFragment implements PageItem {


    private static final String REQUEST_VIDEO_LIST = "request_video_list";
    private String albumId;
    private VideoListBean videoListBean;

    public static VideoListFragment forAlbum(String albumId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString; a String value satisfies both.
        args.putSerializable("id", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(VideoListItem.class, new VideoItemBinder());
    }

    /**
     * Both refresh hooks request the list again; only this one passes true.
     */
    @Override
    public void onPullRefresh() {
        requestVideos(true);
    }

    @Override
    public void onLoadMore() {
        requestVideos(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestVideos(false);
    }

    @Override
    public void onReady() {
        // requestVideos builds the URL from albumId, so this must run before any request.
        albumId = getArguments().getString("id");
    }

    @Override
    public void initViews() {
        super.initViews();
        // With all four switches off, the pull-to-refresh and load-more gestures are disabled on
        // this layout.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // 一次请求加载合辑内全部视频
        pageSize = 1000;
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void bindData(Object data) {

    }

    /**
     * Page 0 with per_page set to pageSize (1000 from initViews), so an album of up to 1000
     * videos arrives in one response.
     */
    private void requestVideos(boolean is_show_loading) {
        HLRequestParamsEntity loginRequest = new HLRequestParamsEntity()
                .addUrlPart("id", albumId)
                .add("page", "0")
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("video")
                .build();


        // is_show_loading only changes the third code passed to HttpClient: 3001 when true, 3002
        // otherwise.
        HttpClient.with(getActivity()).request(2001, 4002, is_show_loading ? 3001 : 3002, 5004, REQUEST_VIDEO_LIST, loginRequest, AppConfig.albumDetailUrl,
                VideoListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, statusCode, msg, data);
        switch (tag) {
            case REQUEST_VIDEO_LIST:
                // The loading state is cleared for every reply to this tag, before iRet is
                // checked; a success with null data then leaves the list untouched.
                hideState();
                if ("1".equals(data.iRet)) {
                    videoListBean = (VideoListBean) data;
                    if (videoListBean.data == null) {
                        return;
                    }
                    updateVideoList();
                } else {
                    // A non-success reply shows the server's info text as a toast.
                    ToastUtil.show(getActivity(), data.info);
                }
                break;
        }
    }

    public VideoListBean getVideoListBean() {
        return videoListBean;
    }

    /**
     * resetNoMoreData runs first. A total of 0 shows the empty view, ends load-more and stops.
     * Otherwise the returned list is added, load-more is ended, and the list is redrawn.
     */
    private void updateVideoList() {
        resetNoMoreData();
        if (videoListBean.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        addItems(videoListBean.data.list);
        finishLoadMore();
        // Refresh ends once the shown items reach total, e.g. 40 of 40; notifyDataChanged runs either way.
        if (getItemCount() >= videoListBean.data.total) {
            finishRefreshDelayed();
        }
        notifyDataChanged();
    }

}
