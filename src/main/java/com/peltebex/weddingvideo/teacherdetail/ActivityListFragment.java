/*
 * Shows a teacher's activities as a vertical list, built once in initViews from the list that
 * newInstance stored in the arguments. When that list is null or empty, the error view is shown
 * instead. One LifecycleManager is created there, handed to ActivityBinder, and then resumed,
 * paused and released along with the fragment. Refresh events arriving on the main thread call
 * refreshData at once when isPageResumed is true; otherwise they set pendingRefresh so the next
 * onResume refreshes once. refreshList swaps the contents later and needs initViews to have run
 * first.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseViewActivity;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;
import com.peltebex.weddingvideo.teacherdetail.binder.ActivityBinder;

import java.util.ArrayList;

import library.manager.LifecycleManager;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 老师主页-活动列表fragment
 */
public class ActivityListFragment extends HaloBaseViewActivity {

    /**
     * Arguments key written by newInstance and read back in initViews.
     */
    private static final String ARG_VIDEO_LIST = "VIDEO_LIST";

    private RecyclerView activityList;
    private RelativeLayout errorView;

    private Items activities;
    private MultiTypeAdapter activityAdapter;
    private LinearLayoutManager activityLayoutManager;

    private LifecycleManager videoManager;

    /**
     * Set by onRefreshEvent while the page is not resumed and cleared by onResume, so several
     * events in that time lead to a single refresh.
     */
    private boolean pendingRefresh = false;

    public static ActivityListFragment newInstance(ArrayList<TeacherDetailBean.TeacherDetailData.ActivityBean> list) {
        ActivityListFragment fragment = new ActivityListFragment();
        Bundle b = new Bundle();
        b.putSerializable(ARG_VIDEO_LIST, list);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void initViews() {
        //管理器
        videoManager = new LifecycleManager();

        //结构
        errorView = (RelativeLayout) contentView.findViewById(R.id.rl_error);

        activityList = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        //滚动方向
        activityLayoutManager = new LinearLayoutManager(getContext());
        activityList.setLayoutManager(activityLayoutManager);
        //添加适配器
        activityAdapter = new MultiTypeAdapter();
        // The binder receives the same manager object that onResume, onPause and onDestroy drive
        // here.
        activityAdapter.register(TeacherDetailBean.TeacherDetailData.ActivityBean.class, new ActivityBinder().setLifecycleManager(videoManager));
        activities = new Items();
        // The adapter keeps this Items instance, so changes made to activities show once
        // notifyDataSetChanged is called.
        activityAdapter.setItems(activities);
        activityList.setAdapter(activityAdapter);

        //data
        ArrayList<TeacherDetailBean.TeacherDetailData.ActivityBean> vl = (ArrayList<TeacherDetailBean.TeacherDetailData.ActivityBean>) getArguments().getSerializable(ARG_VIDEO_LIST);
        // Null or empty arguments hide the list and show rl_error; for example, an empty list
        // leaves recyclerView GONE and rl_error VISIBLE.
        if (vl != null && vl.size() > 0) {
            activityList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            activities.addAll(vl);
            activityAdapter.notifyDataSetChanged();
        } else {
            activityList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {

    }

    @Override
    public View getContentView() {
        // Returns the RecyclerView rather than the inflated root, and is null until initViews
        // runs.
        return activityList;
    }


    /**
     * data refresh  adapter refresh
     */
    public void refreshList(ArrayList<TeacherDetailBean.TeacherDetailData.ActivityBean> vl) {
        // Clears and refills the same Items the adapter holds; vl must not be null, and the
        // visibility of the list and error view stays as initViews set it.
        activities.clear();
        activities.addAll(vl);
        activityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // videoManager is null before initViews runs and after onDestroy, so each lifecycle call
        // is guarded.
        if (videoManager != null) {
            videoManager.resume();
        }
        if (pendingRefresh) {
            // The flag is cleared before refreshing so that one deferred event leads to exactly
            // one refresh.
            pendingRefresh = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoManager != null) {
            videoManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoManager != null) {
            videoManager.release();
            videoManager = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // 页面不可见时延后到onResume再刷新
        if (isPageResumed()) {
            refreshData();
        } else {
            pendingRefresh = true;
        }
    }
}
