/*
 * Lists the user's subscribed items, with guest and cate entries merged into one list of
 * CollegeListItem rows, one page at a time, and lets the user select rows and delete them in one
 * batch request. Pull-to-refresh, load-more and loadData each call loadEventList. Its response
 * comes back to onRequestSuccess by tag, which moves pageIndex and hands the page to showData. A
 * StatusEvent from EventBus switches edit mode, which shows the edit bar and makes rows checkable.
 * Row checks, select-all, the delete label and deleteSelected all share the is_selected flags of
 * the items in displayItems, and a successful delete reloads the list.
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.eventbusbean.StatusEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.CollegeListAdapter;
import com.peltebex.weddingvideo.usercenter.bean.MySubscribeBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on RefreshListFragment's displayItems, pageIndex, pageSize and stateLayout. It passes
 * itself to HttpClient as the callback, so both request types end in onRequestSuccess or
 * onRequestFailed below.
 */
public class CollectionEventFragment extends RefreshListFragment {

    /**
     * 请求收藏案例列表
     */
    private static final String REQUEST_EVENT_LIST_TAG = "request_collection_event_list";
    /**
     * 请求删除收藏
     */
    private static final String REQUEST_EVENT_DELETE_TAG = "request_collection_event_delete";

    /**
     * 收藏案例的数据
     */
    private MySubscribeBean subscribeData;

    /**
     * 编辑view
     */
    private FrameLayout editLayout;
    /**
     * 全选view
     */
    private TextView selectAllView;
    /**
     * 删除view
     */
    private TextView deleteView;

    /**
     * 编辑模式标志：true-编辑，false-非编辑
     */
    private boolean editMode = false;

    /**
     * No arguments are set, so each instance starts with editMode false and no data until loadData
     * runs.
     */
    public static CollectionEventFragment newInstance() {
        CollectionEventFragment fragment = new CollectionEventFragment();
        return fragment;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Each check flips is_selected, redraws with notifyDataChanged, then updates the count on the delete
        // button.
        adapter.register(CollegeListItem.class, new CollegeListAdapter()
                .setCheckListener(new CollegeListAdapter.OnItemCheckedListener() {

                    // Tapping the same row twice returns it to its first selection state.
                    @Override
                    public void onItemChecked(CollegeListItem bean) {
                        // 设置选中的改变
                        bean.is_selected = !bean.is_selected;

                        notifyDataChanged();

                        updateDeleteCount();
                    }
                }));
    }

    /**
     * 编辑模式下更新删除按钮上的选中个数
     */
    private void updateDeleteCount() {
        // Outside edit mode the label is left as it is, so the calls from showData and the
        // listeners do nothing until onEvent has entered edit mode and reset the label.
        if (editMode) {
            int select_count = 0;

            // Only CollegeListItem entries are counted, so other item types in displayItems never
            // change the number.
            for (Object o : displayItems) {
                if (o instanceof CollegeListItem) {
                    // 统计选中的总个数
                    if (((CollegeListItem) o).is_selected)
                        select_count++;
                }
            }

            // Example: with 3 rows selected the label reads 删除(3); with none it reads 删除 with no
            // brackets.
            deleteView.setText("删除" + (select_count == 0 ? "" : "(" + select_count + ")"));

        }

    }

    /**
     * Only starts a refresh request for page "0".
     */
    @Override
    public void onPullRefresh() {
        loadEventList(true);
    }


    /**
     * Only requests the next page (pageIndex + 1).
     */
    @Override
    public void onLoadMore() {
        loadEventList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        hideState();
        // The page sent is pageIndex + 1, not "0", so this load takes the append branch in
        // onRequestSuccess instead of the clearing one.
        loadEventList(false);
    }

    @Override
    public void initListeners() {
        // deleteView and selectAllView are dereferenced here, so initViews must have assigned them
        // before this runs.
        deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // If nothing is selected, deleteSelected returns before any dialog or request, so
                // the tap has no visible effect.
                deleteSelected(true);
            }
        });

        selectAllView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Select-all only sets flags, never clears them, so a second tap leaves every
                // CollegeListItem selected.
                for (Object o : displayItems) {
                    if (o instanceof CollegeListItem) {
                        // 设置全部选中
                        ((CollegeListItem) o).is_selected = true;
                    }
                }
                notifyDataChanged();
                updateDeleteCount();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_edit;
    }

    @Override
    public void initViews() {
        super.initViews();
        // getView() must already be non-null, so this only works once the fragment's view from
        // fragment_event_edit exists.
        editLayout = (FrameLayout) getView().findViewById(R.id.fl_edit);
        selectAllView = (TextView) getView().findViewById(R.id.tv_selectall);
        deleteView = (TextView) getView().findViewById(R.id.tv_delete);

        /**
         * 表示是否使用eventbus
         */
        setUseEventBus(true);
    }

    /**
     * 请求收藏列表数据
     *
     * @param isRefreshed true-是否刷新请求，false-加载更多
     */
    private void loadEventList(boolean isRefreshed) {
        // A refresh always asks for page "0"; any other load asks for pageIndex + 1. Example: with
        // pageIndex 2 and pageSize 20, load-more sends page 3 and per_page 20. onRequestSuccess
        // reads this page value back from bean.requestParamsEntity to tell a refresh from an
        // append.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefreshed ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        // The tag routes the response in both callbacks. The third argument is 3001 for a refresh
        // and 3002 otherwise.
        HttpClient.with(getActivity())
                .request(2001, 4001, isRefreshed ? 3001 : 3002, 5004, REQUEST_EVENT_LIST_TAG, entity, AppConfig.userSubscribeUrl, MySubscribeBean.class, this);
    }

    /**
     * 将选中的列表删除
     */
    private void deleteSelected(boolean isRefreshed) {
        List<Integer> collectIds = new ArrayList<>();
        for (Object o : displayItems) {
            if (o instanceof CollegeListItem) {
                CollegeListItem bean = (CollegeListItem) o;
                // 收集选中的id
                if (bean.is_selected)
                    collectIds.add(Integer.parseInt(bean.collect_id));
            }
        }
        // An empty selection stops here, before showTransparentDialog, so the dialog is only
        // opened when a request follows.
        if (collectIds.size() == 0) {
            return;
        }

        showTransparentDialog();

        // The ids keep the order of displayItems and are joined into the single collect_ids value.
        String subscribeIds = IdListJoiner.join(collectIds);

        // This screen sends type "subscribe". CollectionVideoFragment posts to the same
        // collectBatchUrl with "collect".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("collect_ids", subscribeIds)
                .add("type", "subscribe")
                .build();

        HttpClient.with(getActivity())
                .request(2005, 4001, isRefreshed ? 3001 : 3002, 5004, REQUEST_EVENT_DELETE_TAG, entity, AppConfig.collectBatchUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The base handling runs first. Tags other than the two constants reach no case and get
        // nothing more here.
        super.onRequestSuccess(tag, code, msg, bean);
        // The request tag arrives in the tag parameter and routes the callback.
        switch (tag) {
            case REQUEST_EVENT_LIST_TAG:
                dismissLoadingDialog();
                // Only iRet "1" counts as success. Any other value, null included, goes to the
                // toast branch.
                if ("1".equals(bean.iRet)) {
                    subscribeData = (MySubscribeBean) bean;
                    // A success with null data returns before pageIndex, the list or the load-more
                    // state are touched.
                    if (subscribeData.data == null) {
                        return;
                    }
                    // Page "0" marks a refresh: paging restarts at 1 and old rows are cleared. Any
                    // other page advances pageIndex by one. Example: after a refresh pageIndex is
                    // 1, the next load-more sends "2", and on success pageIndex becomes 2.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }

                    showData();

                } else {
                    ToastUtil.show(getActivity(), bean.info);
                    // subscribeData is only replaced on success, so it still holds the last good
                    // response. The no-network state appears only if there was none, it had no
                    // data, or its total was zero.
                    if (subscribeData == null || subscribeData.data == null || subscribeData.data.total == 0) {
                        showNoNetwork();
                    }
                }
                break;
            case REQUEST_EVENT_DELETE_TAG:
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    // 刷新数据
                    loadData();
                    // After a successful delete the list is reloaded, and two TextTripleEvent
                    // messages, "cate" then "guest", go out on the default EventBus for other
                    // subscribers.
                    EventBus.getDefault().post(new TextTripleEvent("cate"));
                    EventBus.getDefault().post(new TextTripleEvent("guest"));
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // A list failure while rows are on screen keeps them: the refresh ends as failed and an
        // error is shown. A failure with no rows, or a failed delete, goes to the base handling.
        if (tag.equals(REQUEST_EVENT_LIST_TAG) && getItemCount() > 0) {
            finishRefresh(false);
            showError(code, msg);
        } else {
            super.onRequestFailed(tag, code, msg, bean);
        }
    }

    /**
     * 展示数据
     */
    private ArrayList<CollegeListItem> collectedItems = new ArrayList<>();

    private void showData() {
        // A total of zero shows the empty view and ends load-more without adding rows. Earlier
        // rows are not cleared here.
        if (subscribeData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_collection_no_data, R.string.collection_no_data);
            finishLoadMore();
            return;
        }
        // collectedItems is a field reused across pages, so it is emptied first. In each page,
        // guest entries come before cate entries.
        collectedItems.clear();
        if (subscribeData.data.guest != null)
            collectedItems.addAll(subscribeData.data.guest);
        if (subscribeData.data.cate != null)
            collectedItems.addAll(subscribeData.data.cate);

        // New rows take the current mode, so a page that arrives while editing is checkable like
        // the rows already shown.
        for (CollegeListItem s : collectedItems) {
            s.checkable = editMode;
        }

        addItems(collectedItems);

        finishLoadMore();
        // finishRefreshDelayed runs once the shown count reaches the server total. Example: total
        // 45 and 20 per page gives 20, then 40, then 45 rows; only after the third page is it
        // called.
        if (getItemCount() >= subscribeData.data.total) {
            finishRefreshDelayed();
        }

        updateDeleteCount();

        notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusEvent event) {
        // Only status 1 or -1 is handled here, and the video fragment handles 0 or -1, so -1
        // reaches both. selected true enters edit mode and false leaves it.
        if (event.status == 1 || event.status == -1) {
            if (event.selected) {
                // 编辑状态
                for (Object o : displayItems) {
                    // Entering edit mode clears every earlier selection, which is why the label is
                    // set to plain 删除 below instead of recounted.
                    if (o instanceof CollegeListItem) {
                        // 设置为编辑状态
                        ((CollegeListItem) o).checkable = true;
                        ((CollegeListItem) o).is_selected = false;
                    }
                }

                notifyDataChanged();
                editLayout.setVisibility(View.VISIBLE);
                deleteView.setText("删除");
                editMode = true;

            } else {
                //编辑完成
                for (Object o : displayItems) {
                    // Leaving edit mode only makes rows non-checkable. is_selected keeps its value
                    // until the next entry clears it.
                    if (o instanceof CollegeListItem) {
                        // 设置为非编辑状态
                        ((CollegeListItem) o).checkable = false;
                    }
                }
                notifyDataChanged();
                editLayout.setVisibility(View.GONE);
                editMode = false;

            }
        }
    }


}
