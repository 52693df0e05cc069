/*
 * Shows a paged list of guest entries fetched from the college v2 base URL with the "guest" path
 * part, one TeacherMaster row per item. refreshData and onLoadMore request the next page, and
 * onRefresh requests page "0". Each response comes back to onRequestSuccess, which resets or
 * advances pageIndex from the page that was sent and then appends through showMasterList. Paging
 * stops once the item count reaches the server's total.
 */
package com.peltebex.weddingvideo.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.homepage.adapter3.TeacherMasterAdapter;
import com.peltebex.weddingvideo.homepage.bean.TeacherMaster;
import com.peltebex.weddingvideo.homepage.bean.TeacherMasterBean;
import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class TeacherMasterActivity extends HaloBaseRecyclerActivity {

    private TeacherMasterBean masterData;
    private static final String MASTER_LIST_REQUEST_TAG = "request_master_list";

    /**
     * 跳转名师列表页
     */
    public static void start(Context context) {
        // The context must be an Activity: it is cast to one to set the slide transition, so any
        // other context throws ClassCastException.
        Intent intent = new Intent(context, TeacherMasterActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        adapter.register(TeacherMaster.class, new TeacherMasterAdapter());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        showEmpty();
        // The first load passes false, so it asks for page pageIndex + 1 rather than page 0.
        requestMasterList(false);
    }

    @Override
    public void onRefresh() {
        requestMasterList(true);
    }

    @Override
    public void onLoadMore() {
        requestMasterList(false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teacher_master_list);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("行业大咖");
    }

    private void requestMasterList(boolean showDialog) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", showDialog ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("guest")
                .build();
        HttpClient.with(this).request(
                2001,
                4002,
                showDialog ? 3001 : 3002,
                5004,
                MASTER_LIST_REQUEST_TAG,
                entity,
                AppConfig.collegeV2BaseUrl,
                TeacherMasterBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case MASTER_LIST_REQUEST_TAG:
                showContent();
                if ("1".equals(bean.iRet)) {
                    masterData = (TeacherMasterBean) bean;
                    // A null data object leaves the list and pageIndex unchanged.
                    if (masterData.data == null) {
                        return;
                    }
                    // The page sent with the request decides the bookkeeping: page "0"
                    // (pull-to-refresh) sets pageIndex to 1 and drops the old items, and any other
                    // page increments it; e.g. after a refresh, a load-more sends "2" and its
                    // success sets pageIndex to 2.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showMasterList();
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    private void showMasterList() {
        // A total of 0 shows the empty view. Otherwise items are appended, and further loading
        // stops once the tracked count reaches the total, e.g. with a total of 25 after pages of
        // 20 and then 5 items.
        if (masterData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
        } else {
            addItems(masterData.data.list);
            finishLoadMore();
            if (getTrackedCount() >= masterData.data.total) {
                finishAllLoaded();
            }
            notifyAdapter();
        }
    }
}
