/*
 * Shows the visited campaigns as a paged list grouped under title headers, and lets the user
 * select entries and delete them. requestList sends a page request. The answer comes back to
 * onRequestSuccess, which resets or advances pageIndex and hands the page to renderList to append
 * headers and CampaignItem rows. A StatusEvent with status 1 or -1 switches edit mode on or off.
 * In edit mode the checkboxes, select-all and delete act on the CampaignItem entries in
 * displayItems. A successful delete or a RefreshEvent reloads through loadData, and the reload
 * waits for onResume when the page is not resumed.
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.eventbusbean.StatusEvent;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.CampaignItemBinder;
import com.peltebex.weddingvideo.usercenter.bean.TitleItem;
import com.peltebex.weddingvideo.usercenter.bean.TitleItemViewBinder;
import com.peltebex.weddingvideo.usercenter.bean.VisitEventBean;
import com.peltebex.weddingvideo.usercenter.bean.VisitEventItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.LifecycleManager;
import library.util.IdListJoiner;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 浏览记录中活动的编辑页面
 *
 */

public class VisitEventEditFragment extends RefreshListFragment {

    /**
     * Both requests report back to this fragment, and the tag tells onRequestSuccess and
     * onRequestFailed which request answered.
     */
    private static final String LIST_REQUEST_TAG = "request_visit_event_list";
    private static final String DELETE_REQUEST_TAG = "request_visit_event_delete";
    private FrameLayout editLayout;
    private TextView selectAllView, deleteView;
    /**
     * This value is kept across pages, so a group that continues onto the next page gets no second
     * header. clearItems clears it when page "0" arrives.
     */
    private String lastTitle = ""; // 用于判断标题是否相同
    /**
     * Holds the last successful list response; renderList reads its data, so it is set before
     * every renderList call.
     */
    private VisitEventBean visitEventBean;
    private LifecycleManager lifecycleManager;
    /**
     * Besides the edit bar, this decides the checkable flag given to items rendered later and
     * whether updateDeleteButtonText changes anything.
     */
    private boolean editMode = false; // 是否处于编辑模式

    public static VisitEventEditFragment newInstance() {
        VisitEventEditFragment fragment = new VisitEventEditFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_edit;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // The check callback flips is_selected on the tapped campaign, then redraws and updates
        // the count on the delete button.
        adapter.register(CampaignItem.class, new CampaignItemBinder().setCheckListener(new CampaignItemBinder.CampaignCheckListener() {
            @Override
            public void onCheck(CampaignItem campaignItem) {
                campaignItem.is_selected = !campaignItem.is_selected;
                notifyDataChanged();
                updateDeleteButtonText();
            }
        }).setCountDownManager(lifecycleManager));
        adapter.register(TitleItem.class, new TitleItemViewBinder());
    }

    /**
     * 更新删除按钮文案（显示已选数量）
     */
    private void updateDeleteButtonText() {
        // Outside edit mode the label is left alone; title headers are not counted. Example: three
        // selected campaigns give "删除(3)", none give plain "删除".
        if (editMode) {
            int selectedCount = 0;
            for (Object item : displayItems) {
                if (item instanceof CampaignItem && ((CampaignItem) item).is_selected) {
                    selectedCount++;
                }
            }
            String countStr = selectedCount == 0 ? "" : "(" + selectedCount + ")";
            deleteView.setText("删除" + countStr);
        }
    }

    @Override
    public void onPullRefresh() {
        // Pull-to-refresh asks for page "0", which onRequestSuccess treats as a reset of the list.
        requestList(true);
    }

    @Override
    public void onLoadMore() {
        // Load more asks for the page after pageIndex.
        requestList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Clears any empty or error view before the request goes out.
        hideState();
        requestList(false);
    }

    @Override
    public void initListeners() {
        deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sends only the selected campaign ids; with nothing selected requestDelete
                // returns without a request.
                requestDelete(true);
            }
        });
        selectAllView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Select-all only sets flags to true; single taps through the binder can still
                // clear them afterwards.
                for (Object item : displayItems) {
                    if (item instanceof CampaignItem) {
                        ((CampaignItem) item).is_selected = true;
                    }
                }
                notifyDataChanged();
                updateDeleteButtonText();
            }
        });
    }

    @Override
    public void initViews() {
        // Created ahead of super.initViews so registerItemTypes can pass it to CampaignItemBinder
        // as its countdown manager; onPause, onResume and onDestroy check it for null.
        lifecycleManager = new LifecycleManager();
        super.initViews();
        // The views come from the fragment's root view, so this must run after that view exists.
        editLayout = getView().findViewById(R.id.fl_edit);
        selectAllView = getView().findViewById(R.id.tv_selectall);
        deleteView = getView().findViewById(R.id.tv_delete);
        // Needed for onEvent and onRefreshEvent to receive StatusEvent and RefreshEvent.
        setUseEventBus(true);
    }

    //获取活动浏览记录列表
    private void requestList(boolean isRefresh) {
        // Page "0" marks a refresh; other calls ask for pageIndex + 1. Example: with pageIndex 2,
        // load more sends page "3".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "activity")
                .build();
        // This fragment is the callback, and the tag sends the answer to the LIST_REQUEST_TAG
        // branches; the body is parsed into VisitEventBean.
        HttpClient.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5004, LIST_REQUEST_TAG, entity, AppConfig.URL_VISIT_EVENT_LIST, VisitEventBean.class, this);
    }

    private void requestDelete(boolean isRefresh) {
        // Each selected campaign's id string is parsed as an int, so a non-numeric id throws
        // NumberFormatException before any request is made.
        List<Integer> ids = new ArrayList<>();
        for (Object item : displayItems) {
            if (item instanceof CampaignItem) {
                CampaignItem campaignItem = (CampaignItem) item;
                if (campaignItem.is_selected) {
                    ids.add(Integer.parseInt(campaignItem.id));
                }
            }
        }
        // With nothing selected no dialog is shown and nothing is sent.
        if (ids.size() == 0) return;
        // The DELETE_REQUEST_TAG branch of onRequestSuccess dismisses this dialog.
        showTransparentDialog();
        String record_ids = IdListJoiner.join(ids);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_ids", record_ids)
                .add("type", "activity")
                .build();

        HttpClient.with(getActivity()).request(2005, 4001, isRefresh ? 3001 : 3002, 5004, DELETE_REQUEST_TAG, entity, AppConfig.URL_VISIT_DELETE, BaseHaloBean.class, this);
    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case LIST_REQUEST_TAG:
                dismissLoadingDialog();
                // An iRet of "1" means success; any other value shows the server's info text as a
                // toast.
                if ("1".equals(bean.iRet)) {
                    visitEventBean = (VisitEventBean) bean;
                    // With null data the page counter and the shown list stay as they were.
                    if (visitEventBean.data == null) {
                        return;
                    }
                    // The request's own page parameter, carried back in requestParamsEntity, tells
                    // a refresh from a load-more. After a refresh pageIndex is 1, so the next
                    // load-more asks for page 2.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    visitEventBean.data.init();
                    renderList();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            case DELETE_REQUEST_TAG:
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    // After a successful delete the list is reloaded through loadData,
                    // which hides the state view first.
                    loadData();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case LIST_REQUEST_TAG:
                // If items are already shown, a failed list request ends the refresh and shows the
                // error without calling super; an empty list leaves the failure to the base class.
                if (getItemCount() > 0) {
                    finishRefresh(false);
                    showError(code, msg);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, code, msg, bean);
    }

    private void renderList() {
        // A server total of 0 shows the empty view and returns before any rows are added.
        if (visitEventBean.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        for (int i = 0; i < visitEventBean.data.list.size(); i++) {
            VisitEventItem visitEventItem = visitEventBean.data.list.get(i);
            // A header is added only when the title differs from the previous group's. Example:
            // groups titled A, A, B give headers A and B.
            if (!lastTitle.equals(visitEventItem.title)) {
                addItem(new TitleItem(visitEventItem.title), false);
                lastTitle = visitEventItem.title;
            }
            for (CampaignItem campaignItem : visitEventItem.data) {
                // New rows take the current edit mode, so they show checkboxes if editing is
                // already on.
                campaignItem.checkable = editMode;

            }
            addItems(visitEventItem.data);
        }
        finishLoadMore();
        // Refreshing is finished once the count from getItemCount reaches the server total.
        if (getItemCount() >= visitEventBean.data.total) {
            finishRefreshDelayed();
        }
        // Recounts the selection, since rows can arrive while editing; the redraw comes once,
        // after all rows are added.
        updateDeleteButtonText();
        notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(StatusEvent event) {
        // Only status 1 and -1 concern this list; the video page reacts to 0 and -1.
        if (event.status == 1 || event.status == -1) {
            // Entering edit mode makes every campaign checkable and clears earlier selections, so
            // the label starts without a count.
            if (event.selected) {
                for (Object item : displayItems) {
                    if (item instanceof CampaignItem) {
                        ((CampaignItem) item).checkable = true;
                        ((CampaignItem) item).is_selected = false;
                    }
                }
                notifyDataChanged();
                editLayout.setVisibility(View.VISIBLE);
                deleteView.setText("删除");
                editMode = true;
            } else {
                // Leaving edit mode hides the checkboxes and the edit bar but keeps the
                // is_selected flags; they are cleared on the next entry.
                for (Object item : displayItems) {
                    if (item instanceof CampaignItem) {
                        ((CampaignItem) item).checkable = false;
                    }
                }
                notifyDataChanged();
                editLayout.setVisibility(View.GONE);
                editMode = false;
            }
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        lastTitle = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null after onDestroy, and also before initViews has run.
        if (lifecycleManager != null) {
            lifecycleManager.resume();
        }
        // A RefreshEvent that arrived while the page was not resumed is applied here, once.
        if (pendingRefresh) {
            pendingRefresh = false;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleManager != null) {
            lifecycleManager.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleManager != null) {
            // Set to null after release so the null checks in onResume and onPause skip it.
            lifecycleManager.release();
            lifecycleManager = null;
        }
    }

    private boolean pendingRefresh = false;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Several events while the page is not resumed collapse into one reload in onResume.
        if (isPageResumed()) {
            loadData();
        } else {
            pendingRefresh = true;
        }
    }
}
