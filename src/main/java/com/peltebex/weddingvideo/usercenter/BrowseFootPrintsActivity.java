/*
 * Shows the signed-in user's viewing history as a paged list of titled groups and lets the user
 * clear it. Pull-to-refresh and load-more both go through fetchVisits under LIST_TAG;
 * onRequestSuccess reads back the request's "page" value to decide whether to clear and restart
 * paging or advance pageIndex, then bindVisits flattens each group into a TitleItem header plus
 * its entries. lastTitle is shared across pages so a group that continues onto the next page gets
 * no second header, and clearItems resets it. The delete button confirms in a dialog and then
 * sends DELETE_TAG, whose success swaps in the empty view.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.VisitItemBinder;
import com.peltebex.weddingvideo.usercenter.bean.TitleItem;
import com.peltebex.weddingvideo.usercenter.bean.TitleItemViewBinder;
import com.peltebex.weddingvideo.usercenter.bean.VisitBean;
import com.peltebex.weddingvideo.usercenter.bean.VisitItem;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 浏览足迹
 */
public class BrowseFootPrintsActivity extends HaloBaseRecyclerActivity {
    /**
     * Latest successful list response; bindVisits reads its groups and user VIP flag.
     */
    private VisitBean visitBean;

    private static final String LIST_TAG = "request_visit_video_list";
    /**
     * Title of the last header added, kept across pages; for example, page one ending with group
     * "Yesterday" and page two starting with "Yesterday" adds no second header.
     */
    private String lastTitle = "";
    private static final String DELETE_TAG = "request_visit_video_delete";

    public static void start(Activity context) {
        Intent intent = new Intent(context, BrowseFootPrintsActivity.class);
        // Hands the intent to ActivityNavigator.startActivityWithLogin with the key
        // "mine_history_click" and empty extra strings instead of starting it directly.
        ActivityNavigator.startActivityWithLogin(context, intent, true, "mine_history_click", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter m) {
        VisitItemBinder binder = new VisitItemBinder();
        // Routes a tapped entry by its type string; an article opens its h5_url with its title in
        // the web page, a course or activity opens its detail screen by record_id, and any other
        // type does nothing.
        binder.setOnVisitClickListener(new VisitItemBinder.OnVisitItemClickListener() {
            @Override
            public void onVisitItemClicked(VisitItem.VisitListItem item) {
                switch (item.type) {
                    case "article":
                        //文章
                        BridgeWebViewActivity.startBridgeWebPage(BrowseFootPrintsActivity.this, item.h5_url, item.title);
                        break;
                    case "course":
                        //课程
                        CourseDetailV2Activity.start(BrowseFootPrintsActivity.this,item.record_id);
                        break;
                    case "activity":
                        CampaignDetailActivityV2.openCampaignDetail(BrowseFootPrintsActivity.this,item.record_id);
                        break;
                }

            }
        });
        // Two row kinds share one adapter: visit entries and the group header rows inserted by
        // bindVisits.
        m.register(VisitItem.VisitListItem.class, binder);
        m.register(TitleItem.class, new TitleItemViewBinder());
    }

    @Override
    public void onRefresh() {
        fetchVisits(true);
    }

    @Override
    public void onLoadMore() {
        fetchVisits(false);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("浏览足迹");
        rightImage.setImageResource(R.drawable.my_btn_delete);
        rightImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // autoDismiss(false) means neither button closes the dialog on its own, so each
                // callback calls dismiss; cancelable(false) and canceledOnTouchOutside(false)
                // leave the buttons as the only way out.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.clear_browse_footprints)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color).cancelable(false).autoDismiss(false).canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Sends the clear request first, then closes the dialog; the
                                // transparent dialog that requestDelete shows stays until the
                                // DELETE_TAG response.
                                requestDelete(true);
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Shows the empty state before fetching; with false, the request asks for page pageIndex +
        // 1 rather than "0".
        showEmpty();
        fetchVisits(false);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case DELETE_TAG:
                // Closes the transparent dialog opened in requestDelete, on both outcomes.
                dismissTransparentDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(getActivity(), getString(R.string.clear_browse_footprints_over));
                    // On a successful clear the empty view replaces the list; the bound items are
                    // not cleared here.
                    stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_footprint_no_data, R.string.browse_footprints_no_data);
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                }
                break;
            case LIST_TAG:
                showLoading();
                if ("1".equals(bean.iRet)) {
                    visitBean = (VisitBean) bean;
                    // A success response with no data returns without touching the list or paging
                    // state.
                    if (visitBean.data == null) {
                        return;
                    }
                    // The request's own "page" parameter decides the branch: a refresh sent "0",
                    // so a match resets pageIndex to 1 and clears old rows with their headers;
                    // otherwise pageIndex advances by one to match the page just received.
                    if (isFlagValue(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    bindVisits();
                } else {
                    ToastUtil.show(getActivity(), bean.info);
                    showContentOnly();
                }
                break;
        }
    }

    /**
     * Refresh requests page "0"; load-more requests pageIndex + 1, so after one page has loaded
     * (pageIndex 1) it asks for "2". The third code passed to HttpClient also differs between the
     * two cases.
     */
    private void fetchVisits(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpClient.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5004, LIST_TAG, params, AppConfig.userViewListUrl, VisitBean.class, this);
    }

    /**
     * The clear request carries no parameters and reuses the request pattern of fetchVisits under
     * DELETE_TAG.
     */
    private void requestDelete(boolean isFirst) {
        showTransparentDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(2005, 4001, isFirst ? 3001 : 3002, 5004, DELETE_TAG, params, AppConfig.userViewHistoryUrl, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case LIST_TAG:
            case DELETE_TAG:
                // When rows are already on screen, the failure ends the refresh as unsuccessful
                // and is handled here, keeping the list visible; the base class handler runs only
                // when nothing is bound or the tag is different.
                if (getTrackedCount() > 0) {
                    finishRefresh(false);
                    handleError(code, msg);
                    return;
                }
                break;
        }
        super.onRequestFailed(tag, code, msg, bean);
    }

    private void bindVisits() {
        // An empty page shows the empty state only when no earlier page is bound.
        if (visitBean.data.list.size() == 0 && getTrackedCount() == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_footprint_no_data, R.string.browse_footprints_no_data);
            finishLoadMore();
            return;
        }
        // Each group adds a header only when its title differs from lastTitle, then copies the
        // response's user is_vip onto every entry before adding the entries.
        for (int i = 0; i < visitBean.data.list.size(); i++) {
            VisitItem item = visitBean.data.list.get(i);
            if (!lastTitle.equals(item.title)) {
                addItem(new TitleItem(item.title), false);
                lastTitle = item.title;
            }
            int isVip = visitBean.data.user.is_vip;
            for (int j = 0, len = item.list.size(); j < len; j++) {
                item.list.get(j).is_vip = isVip;
            }

            addItems(item.list);

        }
        finishLoadMore();
        // Compares the bound item count with the number of groups in this page; for example, 2
        // groups and 7 bound items gives 7 >= 2, which marks everything loaded.
        if (getTrackedCount() >= visitBean.data.list.size()) {
            finishAllLoaded();
        }
        notifyAdapter();
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // Resetting lastTitle makes the first group after a refresh get its header again.
        lastTitle = "";
    }
}
