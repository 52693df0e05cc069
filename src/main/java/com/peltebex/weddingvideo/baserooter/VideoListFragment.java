/*
 * Adds video auto-play to a list fragment. After the base views are set up, it builds a
 * VideoAutoPlayHelper for a band around the screen centre and gives it the scroll state and
 * visible rows of the RecyclerView. It also sends pause, resume and destroy on to GSYVideoManager.
 */
package com.peltebex.weddingvideo.baserooter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.VideoAutoPlayHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * 视频列表自动播放器
 */


public abstract class VideoListFragment extends BaseListFragment {

    //播放辅助工具类
    protected VideoAutoPlayHelper videoAutoPlayHelper;

    @Override
    public void initViews() {
        super.initViews();

        //播放辅助工具
        //传入recyclerView的item布局中的播放器id，
        // 以及可自动播放区域的上下边界，单位像素
        int topSideOffset = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 180);
        int bottomSideOffset = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.dip2px(getActivity(), 180);
        videoAutoPlayHelper = new VideoAutoPlayHelper(R.id.video_item_player, topSideOffset, bottomSideOffset);

        // This must come after super.initViews, because recyclerView has to be set first.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem;
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //处理滑动状态改变
                videoAutoPlayHelper.handleScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only linear layout managers report a range. The last argument is last minus
                // first, so rows 3 to 7 give 4.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) (VideoListFragment.this.recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                    lastVisibleItem = ((LinearLayoutManager) (VideoListFragment.this.recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                    //更新当前可见区域范围
                    videoAutoPlayHelper.updateVisibleRange(recyclerView, firstVisibleItem, lastVisibleItem, (lastVisibleItem - firstVisibleItem));
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All videos are released after the base onDestroy has run.
        GSYVideoManager.releaseAllVideos();
    }

}
