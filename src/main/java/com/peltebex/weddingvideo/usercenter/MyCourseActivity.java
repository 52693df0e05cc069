/*
 * Lists the user's purchased courses in a paged recycler list. Pull-to-refresh and refreshData
 * request page "0" and replace the items; refreshData also shows the loading state first.
 * Load-more requests the next page and appends the items. Replies come back through
 * onRequestSuccess, filtered by requestTag and parsed as MyPurchaseCourseBean. The isLoadingMore
 * field records which kind of request was sent last, so showCourseData knows whether to replace or
 * append. Each resume logs a course-list view through AnalyticsEvents.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.MyCourseBinder;
import com.peltebex.weddingvideo.usercenter.bean.MyCourseBean;
import com.peltebex.weddingvideo.usercenter.bean.MyPurchaseCourseBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.collection.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyCourseActivity extends HaloBaseRecyclerActivity {
    /**
     * Callbacks from the base class also arrive in onRequestSuccess, so this tag selects the
     * replies for the course list.
     */
    private static final String requestTag = "requestVideoList";
    private RelativeLayout dataLayout, emptyLayout;
    /**
     * This is set when a request is sent and read when a reply arrives. If a refresh and a
     * load-more overlap, the value from the later request applies to both replies.
     */
    private boolean isLoadingMore;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCourseActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "mine_mycourse_click", "", "", "", "");
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // Each MyCourseBean item in the list is drawn by MyCourseBinder.
        adapter.register(MyCourseBean.class, new MyCourseBinder());
    }

    @Override
    public void onLoadMore() {
        // This path sends isLoadMore = true, while onRefresh and refreshData send false.
        requestCourseList(true);
    }

    @Override
    public void onRefresh() {
        requestCourseList(false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_buy);
    }

    @Override
    public void initContent() {
        super.initContent();
        {
            dataLayout = (RelativeLayout) findViewById(R.id.rl_data);
            emptyLayout = (RelativeLayout) findViewById(R.id.rl_none);
            {
                setCenterTitle("我的课程");
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        showLoading();
        requestCourseList(false);
    }

    /**
     * 请求课堂列表
     */
    private void requestCourseList(boolean isLoadMore) {
        isLoadingMore = isLoadMore;
        // pageIndex and pageSize come from the base class, and pageIndex is advanced in
        // showCourseData. A refresh always sends page "0", whatever pageIndex holds.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isLoadMore ? String.valueOf(pageIndex + 1) : "0")
                .add("per_page", String.valueOf(pageSize))
                .build();
        // Only the third numeric code depends on the mode: 3001 for load-more and 3002 for
        // refresh.
        HttpClient.with(getActivity())
                .request(2001, 4001, isLoadMore ? 3001 : 3002, 5002, requestTag, entity, AppConfig.userCourseV3Url, MyPurchaseCourseBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (requestTag.equals(tag)) {
            // An iRet of "1" means success. Any other value shows the server's info text as a
            // toast and puts the screen into its error state.
            if ("1".equals(bean.iRet)) {
                showCourseData(((MyPurchaseCourseBean) bean).data);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                showErrorState(0, null);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Failures are handled only by the base class. Nothing here resets isLoadingMore or calls
        // finishLoadMore.
        super.onRequestFailed(tag, code, msg, bean);
    }

    /**
     * 展示课程列表
     */
    private void showCourseData(MyPurchaseCourseBean.MyPurchaseCourseData list) {
        showContent();
        // Items are cleared first on refresh, so a refresh reply replaces the list while a
        // load-more reply appends.
        if (!isLoadingMore) {
            clearItems();
        }
        // A missing or empty list ends the load-more spinner and shows the state layout's empty
        // view with the course image. This happens for a refresh as well as for a load-more.
        if (list != null && !ListUtils.isEmpty(list.list)) {
            addItems(list.list);
            // A refresh asked for the first page, so the next load-more asks for page 2.
            pageIndex = isLoadingMore ? pageIndex + 1 : 1;
            finishLoadMore();
            // finishAllLoaded runs once the tracked count reaches the number of items in this reply.
            if (getTrackedCount() >= list.list.size()) {
                finishAllLoaded();
            }
            notifyAdapter();
            // This switches between the data layout and the empty layout according to how many
            // items the base class is tracking after the append.
            if (getTrackedCount() > 0) {
                dataLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_course_no_data, R.string.course_no_data);
            finishLoadMore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.showMyCourseList(asContext());
    }
}
