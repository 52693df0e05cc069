/*
 * Shows the purchased videos in a paged list with pull-to-refresh and load-more, using the list
 * helpers of HaloBaseRecyclerActivity. onRefresh, onLoadMore and refreshData all call
 * requestVideoList, which posts page and per_page parameters to ApiPaths.PURCHASE_LIST.
 * onRequestSuccess reads the page echoed back in the response to decide whether to reset the list
 * or append to it. updateView then adds the items, stops the indicators, marks the end once the
 * tracked count reaches the server total, and switches between the data and empty layouts.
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
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.manager.ApiPaths;
import com.peltebex.weddingvideo.search.binder.VideoItemViewBinder;
import com.peltebex.weddingvideo.usercenter.bean.PurchaseBean;

import library.base.bean.BaseHaloBean;
import library.http.HttpClient;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的购买
 */

public class MyBuyActivity extends HaloBaseRecyclerActivity {
	/**
	 * Tag sent with the request and checked in onRequestSuccess to pick out this list's responses.
	 */
	private static final String REQUEST_VIDEO_LIST = "requestVideoList";

	private PurchaseBean purchaseBean;

	private RelativeLayout dataLayout;
	private RelativeLayout emptyLayout;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MyBuyActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void onSetupAdapter(MultiTypeAdapter mTypeList) {
		mTypeList.register(VideoBean.class, new VideoItemViewBinder());
	}

	@Override
	public void onRefresh() {
		requestVideoList(true);
	}

	@Override
	public void onLoadMore() {
		requestVideoList(false);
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
		setTitle("我的购买");
	}

	@Override
	public void refreshData() {
		super.refreshData();
		showLoading();
		// Shows the loading state but requests as a load-more, so the page sent is
		// pageIndex + 1.
		requestVideoList(false);
	}

	/**
	 * 请求视频列表
	 *
	 * @param isRefresh 是否刷新
	 */
	private void requestVideoList(boolean isRefresh) {
		// Refresh sends page 0; load more sends the next page, e.g. pageIndex 2 sends page 3.
		HLRequestParamsEntity mParams = new HLRequestParamsEntity()
				.add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
				.add("per_page", String.valueOf(pageSize))
				.build();

		// Only the third code changes between refresh and load-more; all other arguments are the
		// same for both.
		HttpClient.with(this)
				.request(2001, 4001, isRefresh ? 3001 : 3002, 5002, REQUEST_VIDEO_LIST, mParams, ApiPaths.PURCHASE_LIST, PurchaseBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestSuccess(tag, code, msg, bean);
		if (REQUEST_VIDEO_LIST.equals(tag)) {
			// Any iRet other than "1" shows the server's info text and ends the refresh as failed,
			// leaving the list unchanged.
			if ("1".equals(bean.iRet)) {
				purchaseBean = (PurchaseBean) bean;
				// The echoed page parameter marks a refresh: page 0 clears the list and resets
				// pageIndex to 1, while any other page appends and increments it.
				if (purchaseBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
					// Worked example: a refresh sends page 0 and sets pageIndex to 1, so the next
					// load-more sends page 2, and a success for it raises pageIndex to 2.
					pageIndex = 1;
					clearItems();
				} else {
					pageIndex++;
				}
				updateView();
			} else {
				ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
				finishRefresh(false);
			}
		}
	}

	/**
	 * Adds nothing to the base handling, so a failed request leaves the list and layouts as they
	 * were.
	 */
	@Override
	public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestFailed(tag, code, msg, bean);
	}

	/**
	 * Must run after pageIndex and clearItems are settled, because it appends to whatever list
	 * remains.
	 */
	private void updateView() {
		finishRefresh(true);
		if (purchaseBean != null && purchaseBean.data != null && purchaseBean.data.list != null) {
			addItems(purchaseBean.data.list);
		}
		finishLoadMore();
		// total is parsed with Integer.parseInt, so a null or non-numeric total throws
		// NumberFormatException; with 20 items tracked and total "20", load-more is switched off.
		if (purchaseBean != null && purchaseBean.data != null
				&& getTrackedCount() >= Integer.parseInt(purchaseBean.data.total)) setNoMoreData();
		showContent(); // 显示正式内容

		// The empty layout depends on the total tracked count, not on the last page, so an empty
		// later page keeps the data layout.
		if (getTrackedCount() > 0) {
			dataLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			dataLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}
}
