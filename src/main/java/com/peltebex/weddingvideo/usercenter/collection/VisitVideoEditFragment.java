/*
 * Shows the visited videos as a paged list grouped under title headers, and lets the user select
 * entries and delete them. requestList asks for a page of type "video". onRequestSuccess resets or
 * advances pageIndex and calls renderList to append headers and VideoListItem rows. A StatusEvent
 * with status 0 or -1 switches edit mode. In edit mode the checkboxes, select-all and delete act
 * on the VideoListItem entries in displayItems. A successful delete reloads the list through
 * loadData.
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.eventbusbean.StatusEvent;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.VideoEditItemBinder;
import com.peltebex.weddingvideo.usercenter.bean.TitleItem;
import com.peltebex.weddingvideo.usercenter.bean.TitleItemViewBinder;
import com.peltebex.weddingvideo.usercenter.bean.VisitVideoBean;
import com.peltebex.weddingvideo.usercenter.bean.VisitVideoItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 浏览记录中视频的编辑页面
 *
 */

public class VisitVideoEditFragment extends RefreshListFragment {

    /**
     * The tag lets onRequestSuccess and onRequestFailed tell the list answer from the delete
     * answer, since both report to this fragment.
     */
    private static final String LIST_REQUEST_TAG = "request_visit_video_list";
    private static final String DELETE_REQUEST_TAG = "request_visit_video_delete";
    private FrameLayout editLayout;
    private TextView selectAllView, deleteView;
    /**
     * This value is kept across pages, so a group split over two pages gets one header. It is
     * cleared in clearItems when page "0" arrives.
     */
    private String lastTitle = ""; // 用于判断标题是否相同
    /**
     * Holds the last successful list response; renderList reads its data.
     */
    private VisitVideoBean visitVideoBean;
    /**
     * Also gives the checkable flag to rows rendered later and gates updateDeleteButtonText.
     */
    private boolean editMode = false; // 是否处于编辑模式

    public static VisitVideoEditFragment newInstance() {
        VisitVideoEditFragment fragment = new VisitVideoEditFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_edit;
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Tapping a video's checkbox flips is_selected, redraws and updates the count on the
        // delete button.
        adapter.register(VideoListItem.class, new VideoEditItemBinder().setOnItemCheckListener(new VideoEditItemBinder.OnItemCheckListener() {
            @Override
            public void onItemChecked(VideoListItem videoListItem) {
                videoListItem.is_selected = !videoListItem.is_selected;
                notifyDataChanged();
                updateDeleteButtonText();
            }
        }));
        adapter.register(TitleItem.class, new TitleItemViewBinder());
    }

    /**
     * 更新删除按钮文案（显示已选数量）
     */
    private void updateDeleteButtonText() {
        // Outside edit mode the label is untouched; headers are not counted. Example: two selected
        // videos give "删除(2)", none give "删除".
        if (editMode) {
            int selectedCount = 0;
            for (Object item : displayItems) {
                if (item instanceof VideoListItem && ((VideoListItem) item).is_selected) {
                    selectedCount++;
                }
            }
            String countStr = selectedCount == 0 ? "" : "(" + selectedCount + ")";
            deleteView.setText("删除" + countStr);
        }
    }

    @Override
    public void onPullRefresh() {
        // Page "0" here makes onRequestSuccess clear the list and restart the paging.
        requestList(true);
    }

    @Override
    public void onLoadMore() {
        requestList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Clears any shown empty or error view before requesting.
        hideState();
        requestList(false);
    }

    @Override
    public void initListeners() {
        deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only selected videos are sent; with none selected nothing happens.
                requestDelete(true);
            }
        });
        selectAllView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only sets flags to true; there is no matching deselect-all here.
                for (Object item : displayItems) {
                    if (item instanceof VideoListItem) {
                        ((VideoListItem) item).is_selected = true;
                    }
                }
                notifyDataChanged();
                updateDeleteButtonText();
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        // Views are looked up after super.initViews from the fragment's root view.
        editLayout = getView().findViewById(R.id.fl_edit);
        selectAllView = getView().findViewById(R.id.tv_selectall);
        deleteView = getView().findViewById(R.id.tv_delete);
        // Needed for onEvent to receive StatusEvent.
        setUseEventBus(true);
    }

    //获取视频浏览记录列表
    private void requestList(boolean isRefresh) {
        // Example: pageIndex 1 makes load more send page "2"; a refresh always sends "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "video")
                .build();
        // The response is parsed into VisitVideoBean and returned to this fragment under
        // LIST_REQUEST_TAG.
        HttpClient.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5004, LIST_REQUEST_TAG, entity, AppConfig.URL_VISIT_VIDEO_LIST, VisitVideoBean.class, this);
    }

    private void requestDelete(boolean isRefresh) {
        // Each selected video's id is parsed as an int, so a non-numeric id throws
        // NumberFormatException before anything is sent.
        List<Integer> ids = new ArrayList<>();
        for (Object item : displayItems) {
            if (item instanceof VideoListItem) {
                VideoListItem videoListItem = (VideoListItem) item;
                if (videoListItem.is_selected) {
                    ids.add(Integer.parseInt(videoListItem.id));
                }
            }
        }
        if (ids.size() == 0) return;
        // Dismissed in the DELETE_REQUEST_TAG branch of onRequestSuccess.
        showTransparentDialog();
        String record_ids = IdListJoiner.join(ids);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("record_ids", record_ids)
                .add("type", "video")
                .build();

        HttpClient.with(getActivity()).request(2005, 4001, isRefresh ? 3001 : 3002, 5004, DELETE_REQUEST_TAG, entity, AppConfig.URL_VISIT_DELETE, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case LIST_REQUEST_TAG:
                dismissLoadingDialog();
                // Only an iRet of "1" counts as success; otherwise the info text is shown as a
                // toast.
                if ("1".equals(bean.iRet)) {
                    visitVideoBean = (VisitVideoBean) bean;
                    // Null data leaves pageIndex and the shown list unchanged.
                    if (visitVideoBean.data == null) {
                        return;
                    }
                    // The page value sent with the request is read back: "0" restarts at pageIndex
                    // 1 with a cleared list, any other value advances pageIndex by one.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    renderList();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            case DELETE_REQUEST_TAG:
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    // A successful delete reloads the list through loadData.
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
                // With rows on screen, a failed list request ends the refresh and shows the error
                // instead of the base class's handling.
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
        // A total of 0 shows the empty view without adding rows.
        if (visitVideoBean.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        for (int i = 0; i < visitVideoBean.data.list.size(); i++) {
            VisitVideoItem visitVideoItem = visitVideoBean.data.list.get(i);
            // Headers are added only on a title change. Example: groups titled A, A, B yield two
            // headers.
            if (!lastTitle.equals(visitVideoItem.title)) {
                addItem(new TitleItem(visitVideoItem.title), false);
                lastTitle = visitVideoItem.title;
            }
            for (VideoListItem videoListItem : visitVideoItem.data) {
                // Rows inherit the current edit mode, so pages loaded while editing show
                // checkboxes.
                videoListItem.checkable = editMode;

            }
            addItems(visitVideoItem.data);
        }
        finishLoadMore();
        // Refreshing is finished once the shown item count reaches the server total.
        if (getItemCount() >= visitVideoBean.data.total) {
            finishRefreshDelayed();
        }
        // Keeps the count on the delete button right after new rows arrive.
        updateDeleteButtonText();
        notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    public void onEvent(StatusEvent event) {
        // Only status 0 and -1 affect this page; the campaign page reacts to 1 and -1.
        if (event.status == 0 || event.status == -1) {
            // Entering edit mode makes all videos checkable and clears earlier selections.
            if (event.selected) {
                for (Object item : displayItems) {
                    if (item instanceof VideoListItem) {
                        ((VideoListItem) item).checkable = true;
                        ((VideoListItem) item).is_selected = false;
                        notifyDataChanged();
                    }
                }
                editLayout.setVisibility(View.VISIBLE);
                deleteView.setText("删除");
                editMode = true;
            } else {
                // Leaving edit mode hides the checkboxes and the edit bar but leaves is_selected
                // as it was.
                for (Object item : displayItems) {
                    if (item instanceof VideoListItem) {
                        ((VideoListItem) item).checkable = false;
                        notifyDataChanged();
                    }
                }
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
}
