/*
 * Lists the user's collected videos one page at a time and lets the user select videos and remove
 * them with one batch request. Refresh, load-more and loadData each call loadVideoList. The
 * response is routed by tag in onRequestSuccess, which moves pageIndex, copies the account's
 * is_vip value onto each video of the page and passes the page to showData. A StatusEvent from
 * EventBus switches edit mode, which shows the edit bar and makes rows checkable. Row taps,
 * select-all, the delete label and deleteSelected share the is_selected flags of the VideoListItem
 * entries in displayItems.
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListBean;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.eventbusbean.StatusEvent;
import com.peltebex.weddingvideo.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.peltebex.weddingvideo.usercenter.adapter.VideoEditItemBinder;

/**
 * It relies on RefreshListFragment for displayItems, pageIndex, pageSize and stateLayout, and
 * passes itself to HttpClient so responses come back to onRequestSuccess and onRequestFailed.
 */
public class CollectionVideoFragment extends RefreshListFragment {

    /**
     * 收藏视频列表
     */
    private static final String REQUEST_VIDEO_LIST_TAG = "request_collection_video_list";
    /**
     * 删除收藏视频
     */
    private static final String REQUEST_VIDEO_DELETE_TAG = "request_collection_video_delete";

    /**
     * 收藏的videos
     */
    private VideoListBean videoData;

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

    public static CollectionVideoFragment newInstance() {
        CollectionVideoFragment fragment = new CollectionVideoFragment();
        return fragment;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // The binder receives the activity at registration. Its check listener calls back into
        // this fragment for each VideoListItem row it shows.
        adapter.register(VideoListItem.class, new VideoEditItemBinder(getActivity())
                .setOnItemCheckListener(new VideoEditItemBinder.OnItemCheckListener() {

                    // The flag flips before the redraw and the recount, so both see the new state.
                    // A second tap on the same row undoes the first.
                    @Override
                    public void onItemChecked(VideoListItem bean) {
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

        // Nothing changes outside edit mode. The label is reset to plain 删除 when onEvent enters
        // edit mode.
        if (editMode) {
            int select_count = 0;

            for (Object o : displayItems) {
                if (o instanceof VideoListItem) {
                    if (((VideoListItem) o).is_selected)
                        select_count++;
                }
            }

            // Example: 2 selected videos give 删除(2), and none gives 删除.
            deleteView.setText("删除" + (select_count == 0 ? "" : "(" + select_count + ")"));
        }
    }

    /**
     * Only starts a refresh request for page "0".
     */
    @Override
    public void onPullRefresh() {
        loadVideoList(true);
    }

    /**
     * Only requests the next page (pageIndex + 1).
     */
    @Override
    public void onLoadMore() {
        loadVideoList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        hideState();
        // The page sent is pageIndex + 1 rather than "0", so this load, including the reload after
        // a delete, goes through the append branch.
        loadVideoList(false);
    }

    @Override
    public void initListeners() {
        // Both listeners dereference views found in initViews, so initViews must run first.
        deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no selection, deleteSelected returns before the dialog or any request.
                deleteSelected(true);
            }
        });

        selectAllView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Select-all only sets flags and never clears them; non-video items are skipped.
                for (Object o : displayItems) {
                    if (o instanceof VideoListItem) {
                        ((VideoListItem) o).is_selected = true;
                    }
                }

                notifyDataChanged();

                updateDeleteCount();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_edit;
    }

    @Override
    public void initViews() {
        super.initViews();
        // getView() must be non-null here, so the views from fragment_video_edit are only found
        // after the fragment's view exists.
        editLayout = (FrameLayout) getView().findViewById(R.id.fl_edit);
        selectAllView = (TextView) getView().findViewById(R.id.tv_selectall);
        deleteView = (TextView) getView().findViewById(R.id.tv_delete);

        setUseEventBus(true);
    }

    /**
     * 请求收藏列表数据
     *
     * @param isRefreshed true-是否刷新请求，false-加载更多
     */
    private void loadVideoList(boolean isRefreshed) {
        // A refresh asks for page "0"; otherwise pageIndex + 1. Example: pageIndex 1 and pageSize
        // 20 makes load-more send page 2 and per_page 20. The page value is read back in
        // onRequestSuccess to choose between clearing and appending.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefreshed ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        // The list comes from userCollectV2Url as a VideoListBean. The third argument is 3001 for
        // a refresh and 3002 otherwise.
        HttpClient.with(getActivity())
                .request(2001, 4001, isRefreshed ? 3001 : 3002, 5004, REQUEST_VIDEO_LIST_TAG, entity, AppConfig.userCollectV2Url, VideoListBean.class, this);
    }

    /**
     * 将选中的列表删除
     */
    private void deleteSelected(boolean isRefreshed) {
        List<Integer> collectIds = new ArrayList<>();
        for (Object o : displayItems) {
            if (o instanceof VideoListItem) {
                // 收集选中的id
                VideoListItem bean = (VideoListItem) o;
                // A selected item whose collect_id is not a decimal integer makes Integer.parseInt
                // throw NumberFormatException, stopping the delete before the dialog.
                if (bean.is_selected)
                    collectIds.add(Integer.parseInt(bean.collect_id));
            }
        }
        // The check comes before showTransparentDialog, so the dialog only opens when a request
        // will follow.
        if (collectIds.size() == 0) {
            return;
        }

        showTransparentDialog();

        String subscribeIds = IdListJoiner.join(collectIds);

        // type "collect" goes to the same collectBatchUrl that the event fragment calls with
        // "subscribe".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("collect_ids", subscribeIds)
                .add("type", "collect")
                .build();

        HttpClient.with(getActivity())
                .request(2005, 4001, isRefreshed ? 3001 : 3002, 5004, REQUEST_VIDEO_DELETE_TAG, entity, AppConfig.collectBatchUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The base handling runs first, then the tag picks a case. Other tags get nothing more
        // here.
        super.onRequestSuccess(tag, code, msg, bean);

        switch (tag) {
            case REQUEST_VIDEO_LIST_TAG:
                dismissLoadingDialog();
                // Only iRet "1" is success, and a null iRet also goes to the toast branch.
                if ("1".equals(bean.iRet)) {
                    videoData = (VideoListBean) bean;
                    if (videoData.data == null) {
                        return;
                    }

                    // Page "0" means a refresh: paging restarts at 1 and old rows are cleared. Any
                    // other page moves pageIndex up by one, so the next load-more asks for the
                    // page after it.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }

                    // data.user.is_vip is copied onto every item of this page before showData adds
                    // them, so each row carries the account's flag. The loop reads data.user and
                    // data.list directly, without null checks.
                    int is_vip = videoData.data.user.is_vip;
                    for (int i = 0; i < videoData.data.list.size(); i++) {
                        videoData.data.list.get(i).is_vip = is_vip;
                    }

                    showData();

                } else {
                    ToastUtil.show(getActivity(), bean.info);
                    // videoData is only replaced on success. The no-network state is shown only if
                    // no earlier good response exists, it had no data, or its total was zero.
                    if (videoData == null || videoData.data == null || videoData.data.total == 0) {
                        showNoNetwork();
                    }
                }
                break;
            case REQUEST_VIDEO_DELETE_TAG:
                dismissTransparentDialog();
                // Unlike the event fragment, a successful delete only reloads the list and posts
                // no EventBus message.
                if ("1".equals(bean.iRet)) {
                    // 刷新数据
                    loadData();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
        }

    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // While rows are shown, a list failure keeps them, ends the refresh as failed and shows
        // the error. All other failures use the base handling.
        if (tag.equals(REQUEST_VIDEO_LIST_TAG) && getItemCount() > 0) {
            finishRefresh(false);
            showError(code, msg);
        } else {
            super.onRequestFailed(tag, code, msg, bean);
        }
    }

    /**
     * 展示列表数据
     */
    private void showData() {
        // Total zero shows the empty view and ends load-more without adding the page; rows already
        // shown stay.
        if (videoData.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_collection_no_data, R.string.collection_no_data);
            finishLoadMore();
            return;
        }
        // New rows take the current edit mode, so videos loaded while editing are checkable at
        // once.
        for (VideoListItem s : videoData.data.list) {
            s.checkable = editMode;
        }
        addItems(videoData.data.list);

        finishLoadMore();
        // Once the shown count reaches the total, finishRefreshDelayed is called. Example: total
        // 30 with 20 per page: after the first page 20 < 30, and after the second 40 >= 30.
        if (getItemCount() >= videoData.data.total) {
            finishRefreshDelayed();
        }


        updateDeleteCount();

        notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusEvent event) {
        // Only status 0 or -1 is handled here; the event fragment takes 1 or -1. selected true
        // enters edit mode and false leaves it.
        if (event.status == 0 || event.status == -1) {
            if (event.selected) {
                // 编辑状态
                for (Object o : displayItems) {
                    // Entering edit mode makes every video checkable and clears all selections, so
                    // the label is reset rather than recounted.
                    if (o instanceof VideoListItem) {
                        // 设置为编辑状态
                        ((VideoListItem) o).checkable = true;
                        ((VideoListItem) o).is_selected = false;

                        notifyDataChanged();
                    }
                }
                editLayout.setVisibility(View.VISIBLE);
                deleteView.setText("删除");
                editMode = true;

            } else {
                //编辑完成
                for (Object o : displayItems) {
                    // Leaving edit mode only makes rows non-checkable; is_selected values stay
                    // until the next entry clears them.
                    if (o instanceof VideoListItem) {
                        // 设置为非编辑状态
                        ((VideoListItem) o).checkable = false;

                        notifyDataChanged();
                    }
                }

                editLayout.setVisibility(View.GONE);
                editMode = false;
            }

        }
    }


}
