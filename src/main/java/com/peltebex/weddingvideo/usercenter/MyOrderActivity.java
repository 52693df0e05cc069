/*
 * Lists the user's orders as OrderBean rows in a paged refresh and load-more list. Refresh asks
 * for page "0" and load-more for pageIndex + 1; on success the echoed page value decides whether
 * to clear and restart at pageIndex 1 or append and advance. showOrders adds the rows, stops
 * load-more once the tracked count reaches the server total, and switches between the data and
 * empty layouts.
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
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.adapter.OrderAdapter;
import com.peltebex.weddingvideo.usercenter.bean.MyOrderBean;
import com.peltebex.weddingvideo.usercenter.bean.OrderBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.collection.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class MyOrderActivity extends HaloBaseRecyclerActivity {

    /**
     * dataLayout and emptyLayout are toggled in showOrders by the tracked row count.
     */
    private RelativeLayout dataLayout;
    private RelativeLayout emptyLayout;

    /**
     * Tag shared by first-page and load-more requests; onRequestSuccess matches only this tag.
     */
    private static final String REQUEST_VIDEO_LIST_KEY = "requestVideoList";

    public static void start(Activity act) {
        Intent intent = new Intent(act, MyOrderActivity.class);
        ActivityNavigator.startActivityWithLogin(act, intent, true, "mine_order_click", "", "", "", "");
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        adapter.register(OrderBean.class, new OrderAdapter());
    }

    @Override
    public void onRefresh() {
         // A refresh always asks for page "0", which the success handler treats as a restart.
         requestOrders(true);
    }

    @Override
    public void onLoadMore() {
        requestOrders(false);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_buy);
    }

    @Override
    public void initViews() {
        super.initViews();
        dataLayout = (RelativeLayout) findViewById(R.id.rl_data);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_none);
        setCenterTitle("我的订单");
        // 设置底色
        recyclerView.setBackgroundResource(R.color.fafafa);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        showLoading();
        // After the base reset of page and list, this shows the loading view and requests the next page.
        requestOrders(false);
    }

    private void requestOrders(boolean isFirst) {
        // Example: after the first page pageIndex is 1, so the next load-more sends page "2".
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", isFirst ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpClient.with(getActivity())
                .request(2001, 4001, isFirst ? 3001 : 3002, 5002, REQUEST_VIDEO_LIST_KEY, requestParams,
                        AppConfig.userOrderV3Url, MyOrderBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, msg, result);
        if (REQUEST_VIDEO_LIST_KEY.equals(tag)) {
            if ("1".equals(result.iRet)) {
                MyOrderBean bean = (MyOrderBean)result;
                // The page value comes back on the response's request parameters, so first-page
                // and later responses are told apart here.
                String request_page = bean.requestParamsEntity.paramsMap.get("page");
                // Page "0" resets pageIndex to 1 and clears rows; any other page appends and
                // advances pageIndex by one.
                if (request_page.equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                showOrders(bean.data);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                showContentOnly();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
    }

    private void showOrders(MyOrderBean.MyOrderData data) {
        showContent();
        // Unlike a check of total, a null data object or an empty list both show the empty view,
        // including on a later page.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.my_img_course_no_data, R.string.course_no_data);
            finishLoadMore();
        } else {
            addItems(data.list);
            finishLoadMore();
            // Load-more stops once tracked rows reach the server total, e.g. 10 rows against a
            // total of 10.
            if (getTrackedCount() >= data.total) {
                finishAllLoaded();
            }
            notifyAdapter();
            // After a non-empty page the count is above zero, so this shows the data layout and
            // hides the empty one.
            if (getTrackedCount() > 0) {
                dataLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                dataLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
