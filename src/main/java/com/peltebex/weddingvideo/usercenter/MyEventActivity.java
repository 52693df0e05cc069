/*
 * Lists the user's event records in a pull-to-refresh, load-more list of MyEventItem rows drawn by
 * MyEventAdapter. Refresh asks for page "0" and load-more for pageIndex + 1; the success handler
 * reads the echoed page parameter back to either clear and restart at pageIndex 1 or append and
 * advance. A RefreshEvent from EventBus reloads at once when the page is resumed, or sets a flag
 * that onResume consumes. The LifecycleManager built in restoreState is handed to the adapter as
 * its countdown manager and is resumed, paused and released along with the activity.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.dialog.TicketDetailDialog;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.MyEventAdapter;
import com.peltebex.weddingvideo.usercenter.bean.MyEventBean;
import com.peltebex.weddingvideo.usercenter.bean.MyEventItem;
import com.peltebex.weddingvideo.usercenter.dialog.QrCodeDialog;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.LifecycleManager;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyEventActivity extends HaloBaseRecyclerActivity {

    /**
     * The three tags route responses in onRequestSuccess and onRequestFailed; list, delete and
     * ticket-detail requests each use their own.
     */
    private static final String REQUEST_MY_EVENT_KEY = "request_my_event";
    private static final String REQUEST_MY_EVENT_DELETE_KEY = "request_my_event_delete";
    private static final String REQUEST_MY_EVENT_E_TICKET_DETAIL_KEY = "request_my_event_e_ticket_detail";
    /**
     * Holds the last successful list response; showEvents reads its total and list.
     */
    private MyEventBean eventData;



    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyEventActivity.class);
        // Launches through ActivityNavigator.startActivityWithLogin rather than startActivity
        // directly, passing "mine_activity_click" as the event name.
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "mine_activity_click", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
        // The adapter gets this same instance through setCountDownManager, and onResume, onPause
        // and onDestroy forward to it.
        lifecycleManager = new LifecycleManager();

    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        adapter.register(MyEventItem.class, new MyEventAdapter()
                .setTicketClickListener(new MyEventAdapter.OnTicketClickListener() {
                    @Override
                    public void onTicketClick(MyEventItem item) {
                        // Only status "0" opens the ticket dialog; any other status does nothing
                        // on click.
                        switch (item.status) {
                            case "0":
                                showItemDialog(item);
                                break;
                        }
                    }
                })
                .setCountDownManager(lifecycleManager)
                .setCountDownFinishListener(new MyEventAdapter.OnCountDownFinishListener() {
                    @Override
                    public void onCountDownFinish() {
                    }
                }));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks for page "0", which the success handler treats as a restart.
        requestEvents(true);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the page after pageIndex.
        requestEvents(false);
    }

    @Override
    public void initViews() {
        super.initViews();
        centerTitle.setText("我的活动");
        // super.initViews() already sets the dark status bar.
    }
    private LifecycleManager lifecycleManager;
    /**
     * Set when a RefreshEvent arrives while the page is not resumed; onResume clears it and
     * reloads once.
     */
    private boolean refreshOnResume = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshEvent event) {
        if (isPageResumed()) {
            refreshData();
        } else {
            refreshOnResume = true;
        }
    }

    public void showQrCode(String qrCodeUrl) {
        // A centred 305 x 265 dp dialog that does not close on an outside touch; the reference is
        // kept so onDestroy can dismiss it.
        popupWindow = (QrCodeDialog) new QrCodeDialog(MyEventActivity.this, qrCodeUrl)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER).setWidth(DisplayUtil.dp2px(MyEventActivity.this, 305)).setHeight(DisplayUtil.dp2px(MyEventActivity.this, 265))
                .setBlackBackground(true)
                .show();
    }

    private QrCodeDialog popupWindow;

    private TicketDetailDialog actionSheetDialog;
    public void showItemDialog(MyEventItem eventItem) {
        // The dialog gets the tapped item and ActionSheetDialogStyle; the reference is kept in
        // actionSheetDialog.
        actionSheetDialog = new TicketDetailDialog(this, eventItem, R.style.ActionSheetDialogStyle);
    }

    @Override
    public void refreshData() {
        // Besides the base reset of page and list, this shows the loading view and requests the next page.
        // onEventRefresh and onResume rely on that reload.
        super.refreshData();
        showLoading();
        requestEvents(false);
    }

    /**
     * 我的活动 列表 请求
     */
    private void requestEvents(boolean isFirst) {
        // Example: after the first page pageIndex is 1, so the next load-more sends page "2"; a
        // first-page request always sends "0".
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", isFirst ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        // First-page and later requests share one tag and differ only in the third code, so the
        // success handler tells them apart by the echoed page value.
        HttpClient.with(getActivity())
                .request(2001, 4001, isFirst ? 3001 : 3002, 5004, REQUEST_MY_EVENT_KEY, requestParams,
                        AppConfig.userActivityRecordUrl, MyEventBean.class,
                        this);
    }

    /**
     * 我的活动 删除相关事件
     */
    private void deleteEvent(String id) {
        showLoading();
        // The id goes into the URL path through addUrlPart, not into a named query value like the
        // list request.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpClient.with(getActivity())
                .request(2005, 4001, 3001, 5004, REQUEST_MY_EVENT_DELETE_KEY, requestParams,
                        AppConfig.userActivityStatUrl, BaseHaloBean.class,
                        this);
    }

    /**
     * 我的活动 e_ticket_detail
     */
    private void requestETicketDetail(String id) {
        showLoading();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpClient.with(getActivity())
                .request(2001, 4001, 3001, 5004, REQUEST_MY_EVENT_E_TICKET_DETAIL_KEY, requestParams,
                        AppConfig.userActivityListV2Url, BaseHaloBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_MY_EVENT_KEY:
                if ("1".equals(bean.iRet)) {
                    // The page value is read back from the request parameters attached to the
                    // response, not from any list state.
                    String request_page = bean.requestParamsEntity.paramsMap.get("page");
                    if (request_page.equals("0")) {
                        // Page "0" resets pageIndex to 1 and drops existing rows; any other page
                        // appends and advances pageIndex by one.
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    eventData = (MyEventBean) bean;
                    showEvents();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showContentOnly();
                }
                break;
            //删除
            case REQUEST_MY_EVENT_DELETE_KEY:
                // Any delete response reloads the first page, whether or not it succeeded; on
                // failure the server message is also toasted.
                requestEvents(true);
                if (!"1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case REQUEST_MY_EVENT_E_TICKET_DETAIL_KEY:
                if (!"1".equals(bean.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;

        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_MY_EVENT_KEY:
                // On a failed load-more with rows already shown, the refresh is finished as failed
                // and handleError runs without the base handler; a failure with no rows, or any
                // other tag, goes to super.onRequestFailed.
                if (getTrackedCount() > 0) {//不是第一页,是加载更多
                    finishRefresh(false);
                    handleError(code, msg);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, code, msg, bean);
    }

    /**
     * 显示活动列表
     * <p>
     * 如果总数是0,显示无数据
     */
    private void showEvents() {
        // The content view is shown first so the empty view set below replaces it.
        showContent();
        if (eventData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_activity_no_data, R.string.active_no_data);
            finishLoadMore();
            return;
        }
        // Rows are appended to those already tracked; clearing for a fresh first page already
        // happened in onRequestSuccess.
        addItems(eventData.data.list);
        finishLoadMore();
        // Once the tracked count reaches the server total (e.g. 20 of 20), finishAllLoaded is called.
        if (getTrackedCount() >= eventData.data.total) {
            finishAllLoaded();
        }
        notifyAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a QR dialog left open when the activity is destroyed.
        if (popupWindow != null) popupWindow.dismiss();
        if (lifecycleManager != null) {
            lifecycleManager.release();
            // Nulled after release so the null checks in onResume and onPause skip it afterwards.
            lifecycleManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleManager != null)
            lifecycleManager.resume();
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleManager != null)
            lifecycleManager.pause();
    }

}
