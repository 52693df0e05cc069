/*
 * Shows a subscription tab in two forms chosen by the server. A status-1 list reply pages followed
 * articles and courses into the base multi-type list. A status-0 reply fills a ListView of guests
 * the user can follow. loadData(boolean) sends each list request under one tag, and
 * onRequestSuccess resets or advances pageIndex before handleListResult sets state for
 * updateEmptyViews. Following a guest stores its name, posts TextTripleEvent("guest") on success
 * and refreshes through onGuestCollected. Each list reply with data posts a CollectCountEvent that
 * CollegeTabFragment uses for its tab titles, and clicks and follows also record analytics events.
 */
package com.peltebex.weddingvideo.homepage.fragment.college;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.college.CollectHelper;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.eventbusbean.CodeEvent;
import com.peltebex.weddingvideo.eventbusbean.CollectCountEvent;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.adapter.BigShotInfoAdapter;
import com.peltebex.weddingvideo.homepage.adapter3.CollegeListAdapter;
import com.peltebex.weddingvideo.homepage.bean.CollegeListBean;
import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionVideoFragment extends RefreshListFragment {
	private LinearLayout ll_subscribe_update_empty;
	private TextView tv_go_look;
	private LinearLayout ll_subscribe_empty;
	private TextView tv_subscribe_update_tip;

	private ListView list_view;

	//关注大咖
	private ArrayList<CollegeListItem> bigShots;
	private BigShotInfoAdapter bigShotAdapter;

	private static final String REQUEST_VIDEO_LIST = "request_collection_video_list";
	private static final String REQUEST_VIDEO_DELETE = "request_collection_video_delete";
	private static final String REQUEST_COLLECT_GUEST = "REQUEST_COLLECT_GUEST";
	private CollegeListBean listBean;

	private String type;
	private String module;

	public static CollectionVideoFragment newInstance(String type,
			String module) {
		CollectionVideoFragment fragment = new CollectionVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("module", module);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 进入页面，页面状态：
	 * 0 隐藏上拉加载 隐藏空页面
	 * 1 显示上拉加载空页面  有关注的但未更新
	 * 2 空页面 有未关注的
	 */
	private int state = 1;

	@Override
	public void registerItemTypes(MultiTypeAdapter adapter) {
		// Besides opening the article page or course detail, each click logs analytics. A course
		// click logs two events, the second reading collegeItem.guest.name, so course items need a
		// non-null guest.
		adapter.register(CollegeListItem.class, new CollegeListAdapter().setListener(new CollegeListAdapter.OnCollegeClickListener() {
			@Override
			public void onItemClick(CollegeListItem collegeItem) {
				switch (collegeItem.type) {
					case "article":
						//文章
						BridgeWebViewActivity.startBridgeWebPage(getActivity(), collegeItem.h5_url, collegeItem.title);

						AnalyticsEvents.clickSubscribeArticle(getContext(), collegeItem.title);

						break;
					case "course":
						//课程
						CourseDetailV2Activity.start(getActivity(), collegeItem.id);

						AnalyticsEvents.clickSubscribeCourse(getContext(), collegeItem.id, collegeItem.title);
						AnalyticsEvents.clickCourseFromStar(getContext(), collegeItem.title, collegeItem.id, collegeItem.guest.name);
						break;
					default:
						break;
				}
			}
		}));

	}

	/**
	 * Both refresh hooks are overridden to send list requests. Pull-to-refresh asks for page "0" as a
	 * refresh; load-more asks for the next page.
	 */
	@Override
	public void onPullRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadMore() {
		loadData(false);
	}


	/**
	 * Same sequence as the category tab: base load, hideState, then a non-refresh request for
	 * pageIndex + 1. It also runs after a successful REQUEST_VIDEO_DELETE reply.
	 */
	@Override
	public void loadData() {
		super.loadData();

		hideState();
		loadData(false);
	}

	@Override
	public void initListeners() {
		tv_go_look.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				EventBus.getDefault().post(new CodeEvent(0));
			}
		});
	}

	private void updateEmptyViews() {
		// 1 大咖关注空页面  有关注的但未更新
		switch (state) {
			case 0:
				ll_subscribe_update_empty.setVisibility(View.GONE);
				ll_subscribe_empty.setVisibility(View.GONE);
				break;
			case 1:
				ll_subscribe_update_empty.setVisibility(View.VISIBLE);
				ll_subscribe_empty.setVisibility(View.GONE);
				break;
			case 2:
				ll_subscribe_update_empty.setVisibility(View.GONE);
				ll_subscribe_empty.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// EventBus delivery is what lets onGuestCollected refresh this tab after a guest is
		// followed.
		setUseEventBus(true);

		type = getArguments().getString("type");
		module = getArguments().getString("module");

		ll_subscribe_update_empty = (LinearLayout) contentView.findViewById(R.id.ll_subscribe_update_empty);
		tv_go_look = (TextView) contentView.findViewById(R.id.tv_go_look);
		ll_subscribe_empty = (LinearLayout) contentView.findViewById(R.id.ll_subscribe_empty);
		list_view = (ListView) contentView.findViewById(R.id.list_view);
		tv_subscribe_update_tip = (TextView) contentView.findViewById(R.id.tv_subscribe_update_tip);
		// Guest-specific tip text in the layout shared with the category tab.
		tv_subscribe_update_tip.setText(getResources().getString(R.string.subscribe_big_shot_update_no_data));

		setupBigShotList();
	}


	private void setupBigShotList() {
		//大咖关注列表
		bigShots = new ArrayList<>();
		bigShotAdapter = new BigShotInfoAdapter(getActivity(), bigShots).setListener(new BigShotInfoAdapter.OnBigShotClickListener() {
			@Override
			public void onItemClick(CollegeListItem item) {
				CollectHelper.collect(CollectionVideoFragment.this,
						"guest",
						item.id,
						REQUEST_COLLECT_GUEST, "", "", item.name, "", "");
				// Set after the request is sent and read only when a successful
				// REQUEST_COLLECT_GUEST reply arrives, so that reply is logged with the name from
				// the latest click.
				guestName = item.name;
			}
		});
		list_view.setAdapter(bigShotAdapter);

	}

	private void loadData(boolean isRefresh) {

		// Refresh sends "0"; load-more sends pageIndex + 1, so with pageIndex 3 the request asks
		// for "4".
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
				.add("per_page", String.valueOf(pageSize))
				.add("type", type)
				.add("module", module)
				.build();
		HttpClient.with(getActivity()).request(2001, 4002, isRefresh ? 3001 : 3002, 5004, REQUEST_VIDEO_LIST, entity, AppConfig.subscribeV3Url, CollegeListBean.class, this);
	}

	@Override
	public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
		super.onRequestSuccess(tag, code, msg, bean);

		switch (tag) {
			case REQUEST_VIDEO_LIST:
				closeDialog();
				if ("1".equals(bean.iRet)) {
					listBean = (CollegeListBean) bean;
					// A success with null data shows the empty view and returns here, after
					// closeDialog has already run.
					if (listBean.data == null) {
						handleListResult();
						return;
					}
					// The echoed page value decides the branch: an accepted value resets pageIndex
					// to 1 and clears items, anything else increments pageIndex, so successive
					// load-mores after a refresh request "2", "3" and so on.
					if (isBooleanFlag(bean.requestParamsEntity.paramsMap.get("page"))) {// 是否是刷新数据
						pageIndex = 1;
						clearItems();
					} else {
						pageIndex++;
					}
					handleListResult();
				} else {
					ToastUtil.show(getActivity(), bean.info);
					// The no-network view appears only if no reply with data has been stored;
					// after that, failures only show the toast.
					if (listBean == null || listBean.data == null) {
						showNoNetwork();
					}
				}
				break;
			case REQUEST_VIDEO_DELETE:
				dismissTransparentDialog();
				if ("1".equals(bean.iRet)) {
					loadData();
				} else {
					ToastUtil.show(getActivity(), bean.info);
				}
				break;
			case REQUEST_COLLECT_GUEST:
				dismissTransparentDialog();
				if ("1".equals(bean.iRet)) {
					// Only is_favorite "1" triggers the toast, the TextTripleEvent("guest") that
					// refreshes this list, and the follow analytics carrying guestName.
					if (((CollectResultBean) bean).data.is_favorite.equals("1")) {
						ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
						EventBus.getDefault().post(new TextTripleEvent("guest"));
						AnalyticsEvents.clickSubscribeFromStar(getContext(), guestName);
					}
				} else {
					ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
				}
				break;
		}
	}

	/**
	 * 重写请求失败方法，不用使用父类中的
	 */
	@Override
	public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
		switch (tag) {
			case REQUEST_VIDEO_LIST:
				// A positive getItemCount() result keeps the current page and only reports
				// the error. Otherwise the base class handles the failure.
				if (getItemCount() > 0) {
					finishRefresh(false);
					showError(code, msg);
				} else {
					super.onRequestFailed(tag, code, msg, bean);
				}
				break;
			default:
				super.onRequestFailed(tag, code, msg, bean);
				break;
		}
	}

	/**
	 * Name from the most recent follow click, used only for the follow analytics.
	 */
	private String guestName;

	/**
	 * Null data shows the empty state view and ends load-more without changing state or the empty
	 * layouts.
	 */
	private void handleListResult() {
		if (listBean.data == null) {
			stateLayout.showEmptyView(R.string.no_null,
					R.drawable.subscription_img_not_updated,
					R.string.collection_no_data);
			finishLoadMore();
			return;
		}

		// Status 0 means nothing followed, 1 means followed content. Other statuses only re-apply
		// the previous state through updateEmptyViews.
		switch (listBean.data.status) {
			case 0:
				//未关注  大家都在看页面
				EventBus.getDefault().post(new CollectCountEvent(type, module, 0));

				state = 2;
				// Guest entries replace the previous ones on every status-0 response.
				bigShots.clear();
				bigShots.addAll(listBean.data.list);
				bigShotAdapter.notifyDataSetChanged();
				break;
			case 1:
				//已关注页面
				EventBus.getDefault().post(new CollectCountEvent(type, module, listBean.data.total));
				if (listBean.data.list == null || listBean.data.list.size() == 0) {
					state = 1;
				} else {
					state = 0;

					for (int i = 0, len = listBean.data.list.size(); i < len; i++) {
						// Each item is given the VIP flag of the user in this reply before it is
						// added.
						listBean.data.list.get(i).is_vip = listBean.data.user.is_vip;
					}
					addItems(listBean.data.list);
					finishLoadMore();
					// This check uses the server's total. With total 25 and pages of 10, counts of
					// 10 and 20 skip it, and the third page bringing the count to 25 calls
					// finishRefreshDelayed.
					if (getItemCount() >= listBean.data.total) {
						finishRefreshDelayed();
					}
					notifyDataChanged();
				}
				break;
		}

		updateEmptyViews();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGuestCollected(TextTripleEvent textTripleEvent) {
		// Only "guest" events refresh; "cate" events from the category tab also arrive here and
		// are ignored.
		if ("guest".equals(textTripleEvent.first)) {
			loadData(true);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_subscription_tab;
	}
}
