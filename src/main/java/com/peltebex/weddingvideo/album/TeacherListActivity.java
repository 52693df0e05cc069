/*
 * Shows a paged list of an album's guests, taking the album id from the "id" extra. After a page-0
 * reload, a header item with the total count is put ahead of the Guest items, and each type is
 * drawn by the binder registered for it. Requests start from refreshData, onLoadMore and
 * onRefresh, all of which go through requestGuests. Results pass through onRequestSuccess, which
 * adjusts pageIndex, and then through updateGuestList, which fills the list or shows the empty
 * view.
 */
package com.peltebex.weddingvideo.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.adapter.GuestTotalItemBinder;
import com.peltebex.weddingvideo.album.bean.GuestListBean;
import com.peltebex.weddingvideo.album.bean.GustTotalBean;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.search.adapter.TeacherViewBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 专辑嘉宾列表
 */
public class TeacherListActivity extends HaloBaseRecyclerActivity {

    private static final String REQUEST_GUEST_TAG = "request_guest_list";

    private String guestListId;
    private GuestListBean guestListData;

    public static void start(Activity activity, String guestListId) {
        Intent intent = new Intent(activity, TeacherListActivity.class);
        intent.putExtra("id", guestListId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // The adapter picks a binder by item class, so the header bean and Guest rows can share
        // one list.
        adapter.register(GustTotalBean.class, new GuestTotalItemBinder());
        adapter.register(Guest.class, new TeacherViewBinder());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // showEmpty runs before requesting pageIndex + 1. The first page is not page "0".
        showEmpty();
        requestGuests(false);
    }

    @Override
    public void onLoadMore() {
        requestGuests(false);
    }

    @Override
    public void onRefresh() {
        requestGuests(true);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teacher_list);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("嘉宾列表");
        guestListId = getIntent().getStringExtra("id");
    }

    /**
     * isCache true sends page "0", which onRequestSuccess treats as a reload. Otherwise it sends
     * pageIndex + 1. The album id and "guest" are added to albumListUrl as URL parts, while page
     * and per_page are added as parameters.
     */
    private void requestGuests(boolean isCache) {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity()
                .addUrlPart("id", guestListId)
                .add("page", isCache ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .addUrlPart("guest")
                .build();
        HttpClient.with(this)
                .request(2001, 4002, isCache ? 3001 : 3002, 5004, REQUEST_GUEST_TAG, requestEntity,
                        AppConfig.albumListUrl, GuestListBean.class, this);

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_GUEST_TAG:
                showLoading();
                if ("1".equals(bean.iRet)) {
                    guestListData = (GuestListBean) bean;
                    // A success response without data returns here, after showLoading, leaving
                    // pageIndex and the items unchanged.
                    if (guestListData.data == null) {
                        return;
                    }
                    // Page "0" resets pageIndex to 1 and clears the items. Any other page
                    // increments pageIndex, in the same way as the comment list.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    updateGuestList();
                } else {
                    // When iRet is not "1", only a toast with the server's info is shown, and the
                    // list keeps its current items.
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    private void updateGuestList() {
        // A server total of 0 shows the empty view and stops load-more. The list is not touched.
        if (guestListData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
        } else {
            // The header is added only when pageIndex is 1, which is after a page-0 reload. For
            // example, with a total of 12, a reload adds the header "12" and then that page's
            // guests, while later pages add guests only.
            if (pageIndex == 1) {
                addItem(new GustTotalBean("" + guestListData.data.total), false);
            }
            addItems(guestListData.data.list);
            finishLoadMore();
            // Once the tracked items reach the server total, finishAllLoaded() is called.
            if (getTrackedCount() >= guestListData.data.total) {
                finishAllLoaded();
            }
            notifyAdapter();
        }
    }
}
