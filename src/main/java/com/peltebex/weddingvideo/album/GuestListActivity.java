/*
 * Shows a paged list of guests for the id passed in through the intent, headed by an item that
 * carries the total count. loadData and onLoadMore ask for the page after pageIndex, onRefresh
 * asks for page 0, and all three go through requestGuestList under one method key.
 * onRequestSuccess reads the page that was sent back from the response to decide whether to reset
 * pageIndex and clear the list or to advance it. showGuestList then appends items and picks
 * between the empty view, more pages and no more data.
 */
package com.peltebex.weddingvideo.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.GuestListBean;
import com.peltebex.weddingvideo.album.bean.GustTotalBean;
import com.peltebex.weddingvideo.album.adapter.GuestTotalItemBinder;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.manager.ApiPaths;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 嘉宾列表页面
 */
public class GuestListActivity extends HaloBaseRecyclerActivity {
    private GuestListBean guestList;

    private static final String REQUEST_GUEST_LIST = "request_guest_list";
    private String guestId;

    /**
     * The id travels in the "id" extra that initData reads into guestId; the slide animation is
     * set right after startActivity so that it applies to this transition.
     */
    public static void start(Activity activity, String diaryId) {
        Intent intent = new Intent(activity, GuestListActivity.class);
        intent.putExtra("id", diaryId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // Two item types share the list: GustTotalBean draws the count header and Guest draws each
        // row.
        adapter.register(GustTotalBean.class, new GuestTotalItemBinder());
        adapter.register(Guest.class, new com.peltebex.weddingvideo.search.adapter.TeacherViewBinder());
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The first load is not a refresh, so it asks for page pageIndex + 1.
        requestGuestList(false);
    }

    @Override
    public void onRefresh() {
        requestGuestList(true);
    }

    @Override
    public void onLoadMore() {
        requestGuestList(false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guest_list);
    }

    @Override
    public void initData() {
        super.initData();
        centerTitle.setText("嘉宾列表");
        // guestId stays null if the activity was started without the "id" extra.
        guestId = getIntent().getStringExtra("id");
    }



    // 刷新时请求第0页，否则请求下一页
    private void requestGuestList(boolean isRefresh) {
        // The "page" value sent here is read back in onRequestSuccess; "0" marks the response as a
        // refresh.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", guestId)
                .add("page", isRefresh ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .addUrlPart("guest")
                .build();
        // Of the numeric codes, only the third changes between refresh and load more;
        // REQUEST_GUEST_LIST comes back as method in onRequestSuccess.
        HttpClient.with(this)
                .request(2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5004,
                        REQUEST_GUEST_LIST, entity, ApiPaths.GUEST_LIST_URL, GuestListBean.class, this);
    }


    @Override
    public void onRequestSuccess(String method, int statusCode, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(method, statusCode, message, baseBean);
        switch (method) {
            case REQUEST_GUEST_LIST:
                // The refresh indicator stops before iRet is checked, so it also stops when the
                // request reports failure.
                finishRefresh(true);
                if ("1".equals(baseBean.iRet)) {
                    this.guestList = (GuestListBean) baseBean;
                    // When data is null, the list, pageIndex and view state are left as they were.
                    if (guestList.data != null) {
                        // A refresh sends "0", so pageIndex becomes 1 and old items are cleared; a
                        // later load more sends pageIndex + 1 = "2" and, on success, pageIndex
                        // becomes 2.
                        if (baseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            pageIndex = 1;
                            clearItems();
                        } else {
                            pageIndex++;
                        }
                        showGuestList();
                    }

                } else {
                    // Any iRet other than "1" shows the server's info text and keeps the current
                    // items and pageIndex.
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }
    }

    private void showGuestList() {
        // A total of 0 shows the empty view whichever page was asked for, and notifyAdapter still
        // runs so items cleared by a refresh disappear.
        if (guestList.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            notifyAdapter();
        } else {
            if (pageIndex == 1) {
                // The count header is added only when pageIndex is 1, so it stays the first item
                // in the list.
                addItem(new GustTotalBean(guestList.data.total + ""), false);
            }
            addItems(guestList.data.list);
            notifyAdapter();
            // Paging stops once the tracked item count reaches the server total; with a total of
            // 25, setNoMoreData runs when 25 or more are tracked.
            if (getTrackedCount() >= guestList.data.total) {
                setNoMoreData();
            }
            showContent();
        }
    }

}
