/*
 * Shows a paginated, filterable list of campaign items under a banner, with three dropdown filters
 * for city, month and fee. loadData requests the banner and page 0 of the list; a banner success
 * chains the filter request, and buildFilterData turns that response into the sources for the
 * three popups. Each popup stores its choice in a selected field and flags the shared bean, and on
 * dismiss setFilterText calls reloadIfFilterChanged, which requests page 0 when a label no longer
 * matches its selection. requestEventList sends the selected filters, and onRequestSuccess routes
 * responses by tag, either resetting the items or appending to them depending on the page that was
 * asked for. A HeaderScrollView nests the list under the header, pull-to-refresh is enabled only
 * while that header is at the top, and a RefreshEvent reloads the page at once or on the next
 * resume.
 */
package com.peltebex.weddingvideo.homepage.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.homepage.HomeSearchActivity;
import com.peltebex.weddingvideo.homepage.adapter.CityAdapter;
import com.peltebex.weddingvideo.homepage.adapter.MonthAdapter;
import com.peltebex.weddingvideo.homepage.adapter.PayFunAdapter;
import com.peltebex.weddingvideo.homepage.adapter.ProvinceAdapter;
import com.peltebex.weddingvideo.homepage.adapter.YearAdapter;
import com.peltebex.weddingvideo.homepage.adapter3.HomeCampaignAdapter;
import com.peltebex.weddingvideo.homepage.bean.BaseSelectBean;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;
import com.peltebex.weddingvideo.homepage.bean.CityItem;
import com.peltebex.weddingvideo.homepage.bean.EventCityBean;
import com.peltebex.weddingvideo.homepage.bean.EventFilterBean;
import com.peltebex.weddingvideo.homepage.bean.EventListBean;
import com.peltebex.weddingvideo.homepage.bean.EventTimeBean;
import com.peltebex.weddingvideo.homepage.bean.MonthItem;
import com.peltebex.weddingvideo.homepage.bean.PayFunBean;
import com.peltebex.weddingvideo.homepage.bean.ProvinceItem;
import com.peltebex.weddingvideo.homepage.bean.YearItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.BannerHelper;
import com.peltebex.weddingvideo.view.HeaderScrollView;
import com.peltebex.weddingvideo.view.ScrollableHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.bean.BannerBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.LifecycleManager;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import library.view.holder.LocalImageHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页/活动
 */
public class EventListFragment extends RefreshListFragment {

    /**
     * The three tags route each response in onRequestSuccess and onRequestFailed to its handler; a
     * response is matched by the tag it was sent with.
     */
    private static final String REQUEST_BANNER_TAG = "request_event_banner";
    private static final String REQUEST_FILTER_TAG = "request_event_filter";
    private static final String REQUEST_LIST_TAG = "request_event_list";
    /**
     * Starts true, so the first scroll that leaves the top disables topRefreshLayout; it mirrors
     * the last value passed to setEnableRefresh.
     */
    private boolean lastHeaderState = true;
    /**
     * Holds 1 until initViews measures the real status bar; the popups and the main layout
     * subtract it from the screen height.
     */
    private int statusBarHeight = 1;
    private SmartRefreshLayout topRefreshLayout;
    private StateLayout stateLayout;
    private HeaderScrollView headerScrollView;
    private ConvenientBanner banner;
    private LinearLayout cityLayout, timeLayout, payLayout, searchLayout, mainLayout;
    private ImageView cityArrow, timeArrow, payArrow;
    private TextView cityText, timeText, payText;
    /**
     * Filled when the filter request succeeds; buildFilterData derives cityBean, timeBean and
     * payFunList from it, and each popup returns early while its source is still null.
     */
    private EventFilterBean filterBean;
    private EventCityBean cityBean;
    private EventTimeBean timeBean;
    private List<PayFunBean> payFunList;
    // 筛选信息
    private ProvinceItem selectedProvince = null;
    /**
     * Each selection points at an object inside cityBean, timeBean or payFunList, and its
     * is_selected flag is set on that shared object so the adapters can draw the highlight. Null
     * means no filter for that column, and requestEventList then omits the matching parameters.
     */
    private CityItem selectedCity = null;
    private YearItem selectedYear = null;
    private MonthItem selectedMonth = null;
    private PayFunBean selectedPayFun = null;
    /**
     * Replaced by every successful list response, so setupBanner and onBannerClick read the banner
     * list from the latest page.
     */
    private EventListBean listBean;
    private BannerBean bannerBean;
    /**
     * Handed to HomeCampaignAdapter in registerItemTypes and paused, resumed and released along
     * with the fragment; the null checks guard calls made after onDestroy.
     */
    private LifecycleManager pageTracker;

    /**
     * Set when a RefreshEvent arrives while the page is not resumed and consumed once by onResume,
     * so several events in the background lead to a single reload.
     */
    private boolean pendingRefresh = false;

    @Override
    public void initViews() {
        super.initViews();
        setUseEventBus(true);
        StatusBarUtil.initFakeStatusBar(getView().findViewById(R.id.fake_status_bar), getContext());
        pageTracker = new LifecycleManager();
        headerScrollView = getView().findViewById(R.id.view_hover);
        banner = getView().findViewById(R.id.bannerContainer);
        mainLayout = getView().findViewById(R.id.ll_main);
        cityLayout = getView().findViewById(R.id.ll_choose_city);
        cityText = getView().findViewById(R.id.tv_choose_city);
        cityArrow = getView().findViewById(R.id.iv_choose_city);
        timeLayout = getView().findViewById(R.id.ll_choose_time);
        timeText = getView().findViewById(R.id.tv_choose_time);
        timeText = getView().findViewById(R.id.tv_choose_time);
        timeArrow = getView().findViewById(R.id.iv_choose_time);
        payLayout = getView().findViewById(R.id.ll_choose_pay);
        payText = getView().findViewById(R.id.tv_choose_pay);
        payArrow = getView().findViewById(R.id.iv_choose_pay);
        stateLayout = getView().findViewById(R.id.sl_recycler);
        searchLayout = getView().findViewById(R.id.mHomeSearch);
        topRefreshLayout = getView().findViewById(R.id.refreshLayout_top);
        statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        // Gives the main area the screen height minus the status bar and 139dp of header. With a
        // 1920 px screen, a 72 px status bar and density 3, that is 1920 - 72 - 417 = 1431 px;
        // getDimension already returns pixels.
        mainLayout.getLayoutParams().height = (int) (DisplayUtil.getScreenHeight(getActivity()) - statusBarHeight - EventListFragment.this.getResources().getDimension(R.dimen.dp_139));

        // The header scroll view asks this container for the inner scrolling view, so it can tell
        // whether the list or the header should take a scroll.
        headerScrollView.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return recyclerView;
            }
        });

        headerScrollView.setTopOffset((int) getResources().getDimension(R.dimen.dp_41));
        adjustBannerHeight();
        // Each column opens its own popup; a popup returns without showing anything until the
        // filter data has loaded.
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCityPopup();
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePopup();
            }
        });
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayPopup();
            }
        });
        stateLayout.setUseAnimation(false);
        // The retry action of the state layout reloads page 0 with the current filters.
        stateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestEventList(true);
            }

            @Override
            public void onLogin() {

            }
        });
        searchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                HomeSearchActivity.start(getActivity());
            }
        });
        setupRefreshLayouts();
    }

    /**
     * 配置刷新控件及滚动监听
     */
    private void setupRefreshLayouts() {
        // The base refreshLayout never pulls to refresh. The outer topRefreshLayout owns
        // pull-to-refresh, and its load-more stays off until the first list page arrives in
        // onListLoaded.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);

        topRefreshLayout.setEnableLoadmore(false);
        topRefreshLayout.setEnableAutoLoadmore(false);
        topRefreshLayout.setEnableOverScrollDrag(true);
        topRefreshLayout.setEnableOverScrollBounce(false);
        topRefreshLayout.setEnableFooterTranslationContent(false);
        topRefreshLayout.setEnableOverScrollBounce(false);
        topRefreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        topRefreshLayout.setEnableOverScrollDrag(true);
        topRefreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        // Transparent background with primary color 0 and a gray accent, so the header text and
        // spinner draw over the page.
        topRefreshLayout.setPrimaryColors(0, 0xff666666);
        // When the header is a ClassicsHeader it shows the last update time in the given format
        // and translates along with the content.
        ClassicsHeader refreshHeader = (ClassicsHeader) topRefreshLayout.getRefreshHeader();
        if (refreshHeader != null) {
            refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        }
        headerScrollView.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                // topRefreshLayout is toggled only when the at-top state actually changes, not on
                // every scroll. It is enabled only while the header is scrolled to the top.
                if (lastHeaderState != headerScrollView.isAtTop()) {
                    lastHeaderState = headerScrollView.isAtTop();
                    topRefreshLayout.setEnableRefresh(headerScrollView.isAtTop());
                }
            }
        });

        topRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After a 100ms delay, the pull-to-refresh finishes and onPullRefresh runs.
                // That override reloads the filter data and the first page.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.resetNoMoreData();
                        onPullRefresh();
                    }
                }, 100);
            }
        });
    }

    /**
     * Marks a column as open with the theme color and the up arrow; setFilterText restores the
     * normal color and the down arrow when the popup closes.
     */
    public void highlightFilter(TextView tv, ImageView iv) {
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color));
        iv.setImageResource(R.drawable.avtivity_ico_sselect_packup);
    }

    /**
     * Runs the change check first, while the label still shows the previous choice, and then
     * resets the column style. A null or empty cur leaves the text as it is. The three "all"
     * choices 全国, 不限 and 全部 are shown as the column titles 城市, 时间 and 费用, and any other value is
     * shown as given, such as "Y-03" for a month.
     */
    public void setFilterText(TextView tv, ImageView iv, String cur) {
        reloadIfFilterChanged();
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
        iv.setImageResource(R.drawable.activity_ico_select_more);
        if (!TextUtils.isEmpty(cur)) {
            switch (cur) {
                case "全国":
                    cur = "城市";
                    break;
                case "不限":
                    cur = "时间";
                    break;
                case "全部":
                    cur = "费用";
                    break;
            }
            tv.setText(cur);
        }
    }

    /**
     * Compares each label with the label the current selection would produce; a null selection
     * compares the label with itself and so counts as unchanged. If any column differs, it shows
     * the loading view and requests page 0. Example: label 费用 with selected fee 全部 gives 费用 == 费用,
     * so there is no reload; label 城市 with a selected city named A gives 城市 != A, so the list
     * reloads.
     */
    public void reloadIfFilterChanged() {
        boolean bool1 = cityText.getText().equals(selectedCity != null ? columnLabelOf(selectedCity.name) : cityText.getText());
        boolean bool2 = timeText.getText().equals(selectedMonth != null ? columnLabelOf(selectedMonth.title_name) : timeText.getText());
        boolean bool3 = payText.getText().equals(selectedPayFun != null ? columnLabelOf(selectedPayFun.title) : payText.getText());
        if (!(bool1 && bool2 && bool3)) {
            stateLayout.showLoadingView();
            requestEventList(true);
        }
    }

    /**
     * Maps only 全部 to 费用, the fee column title; any other text, including null or empty, is
     * returned unchanged.
     */
    private String columnLabelOf(String text) {
        if (!TextUtils.isEmpty(text)) {
            switch (text) {
                case "全部":
                    return "费用";
            }
        }
        return text;
    }

    /**
     * Does nothing until the filter data has loaded. It first scrolls the header fully up, so the
     * dropdown anchors under the pinned filter bar, then builds a two-level picker with provinces
     * on the left and the chosen province's cities on the right. Choosing a city only updates
     * state; the list reloads on dismiss through setFilterText.
     */
    private void showCityPopup() {
        if (cityBean == null) {
            return;
        }
        if (!headerScrollView.isAtBottom()) {
            headerScrollView.scrollTo(0, headerScrollView.getMaxY());
        }
        highlightFilter(cityText, cityArrow);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_city, null, false);
        View items = contentView.findViewById(R.id.ll_content);
        View bgView = contentView.findViewById(R.id.background);
        ListView lvLeft = contentView.findViewById(R.id.lv_left);
        ListView lvRight = contentView.findViewById(R.id.lv_right);
        TextView tvReset = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        items.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        bgView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The popup covers the full screen width and the height below the status bar; bgView fills
        // the area outside the list, so a tap there dismisses it.
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(contentView).setSize(DisplayUtil.getScreenWidth(getActivity()), DisplayUtil.getScreenHeight(getActivity()) - statusBarHeight)
                .setFocusable(true).setOutsideTouchable(true).setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Updating the label here may reload the list through reloadIfFilterChanged when
                        // the selection changed. The analytics event records "all" when no city or
                        // city name is set.
                        setFilterText(cityText, cityArrow, selectedCity != null ? selectedCity.name : null);
                        if (selectedCity != null) {
                            AnalyticsEvents.clickActivityListCity(EventListFragment.this.getContext(), selectedCity.name == null ? "all" : selectedCity.name);
                        } else {
                            AnalyticsEvents.clickActivityListCity(EventListFragment.this.getContext(), "all");
                        }
                    }
                }).build().showAsDropDown(cityLayout);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // cityList backs the right adapter and is refilled in place, so notifyDataSetChanged is
        // enough after a province change.
        final List<CityItem> cityList = new ArrayList<>();
        final ProvinceAdapter leftAdapter = new ProvinceAdapter(getActivity(), cityBean.provinces);
        lvLeft.setAdapter(leftAdapter);
        final CityAdapter rightAdapter = new CityAdapter(getActivity(), cityList);
        lvRight.setAdapter(rightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares by reference, so tapping the province that is already selected keeps
                // the right list and its scroll position.
                if (selectedProvince == cityBean.provinces.get(position)) {
                    return;
                }
                if (selectedProvince != null) {
                    selectedProvince.is_selected = false;
                }
                // Switching province leaves selectedCity untouched, so a city from another
                // province stays selected until a new one is picked here.
                selectedProvince = cityBean.provinces.get(position);
                selectedProvince.is_selected = true;
                cityList.clear();
                cityList.addAll(selectedProvince.child);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                lvRight.setSelection(0);
            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one city carries the flag at a time: the old one is cleared before the new
                // reference is stored.
                if (selectedCity != null) {
                    selectedCity.is_selected = false;
                }
                selectedCity = cityList.get(position);
                selectedCity.is_selected = true;
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }
        });
        tvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 重置所有选中点
                if (selectedCity != null) {
                    selectedCity.is_selected = false;
                }
                if (selectedProvince != null) {
                    selectedProvince.is_selected = false;
                }
                selectedProvince = null;
                selectedCity = null;
                selectedProvince = cityBean.provinces.get(0);
                selectedProvince.is_selected = true;
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                setFilterText(cityText, cityArrow, "全国");
                requestEventList(true);
                popWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 确认
                popWindow.dismiss();
            }
        });
        // 选中状态恢复
        if (selectedProvince != null) {
            selectedProvince.is_selected = false;
        }
        // Each opening starts on the first province. restoreCitySelection may then move the
        // highlight to the province that holds selectedCity, and only after that is cityList
        // filled, so the right column shows that province's cities. An empty provinces list makes
        // get(0) throw IndexOutOfBoundsException.
        selectedProvince = cityBean.provinces.get(0);
        selectedProvince.is_selected = true;
        restoreCitySelection(lvLeft, lvRight);
        cityList.clear();
        cityList.addAll(selectedProvince.child);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Walks every province and city and clears every flag except on the entry that is the same
     * object as selectedCity. That city's province becomes selectedProvince, and its row indices
     * scroll both lists. Matching is by reference, so the city is found only when it belongs to
     * the current cityBean; with no match, selectedProvince stays as the caller set it.
     */
    private void restoreCitySelection(ListView lvLeft, ListView lvRight) {
        if (selectedCity == null) {
            return;
        }
        for (int i = 0; i < cityBean.provinces.size(); i++) {
            ProvinceItem loopProvince = cityBean.provinces.get(i);
            loopProvince.is_selected = false;
            for (int j = 0; j < loopProvince.child.size(); j++) {
                CityItem loopCity = loopProvince.child.get(j);
                if (loopCity == selectedCity) {
                    loopProvince.is_selected = true;
                    loopCity.is_selected = true;
                    selectedProvince = loopProvince;
                    lvLeft.setSelection(i);
                    lvRight.setSelection(j);
                } else {
                    loopCity.is_selected = false;
                }
            }
        }
    }

    /**
     * Uses the same picker as the city column, with years on the left and months on the right;
     * title_name labels the column and update_name is sent as start_time. It returns early until
     * timeBean exists, and its dismiss handler logs no analytics event.
     */
    private void showTimePopup() {
        if (timeBean == null) {
            return;
        }
        if (!headerScrollView.isAtBottom()) {
            headerScrollView.scrollTo(0, headerScrollView.getMaxY());
        }
        highlightFilter(timeText, timeArrow);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_city, null, false);
        View items = contentView.findViewById(R.id.ll_content);
        View bgView = contentView.findViewById(R.id.background);
        ListView lvLeft = contentView.findViewById(R.id.lv_left);
        ListView lvRight = contentView.findViewById(R.id.lv_right);
        TextView tvReset = (TextView) contentView.findViewById(R.id.tv_reset);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        items.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        bgView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(contentView).setSize(DisplayUtil.getScreenWidth(getActivity()), DisplayUtil.getScreenHeight(getActivity()) - statusBarHeight)
                .setFocusable(true).setOutsideTouchable(true).setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterText(timeText, timeArrow, selectedMonth != null ? selectedMonth.title_name : null);
                    }
                }).build().showAsDropDown(timeLayout);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // monthList backs the right adapter and is refilled in place whenever a different year is
        // chosen.
        final List<MonthItem> monthList = new ArrayList<>();
        final YearAdapter leftAdapter = new YearAdapter(getActivity(), timeBean.years);
        lvLeft.setAdapter(leftAdapter);
        final MonthAdapter rightAdapter = new MonthAdapter(getActivity(), monthList);
        lvRight.setAdapter(rightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedYear == timeBean.years.get(position)) {
                    return;
                }
                if (selectedYear != null) {
                    selectedYear.is_selected = false;
                }
                selectedYear = timeBean.years.get(position);
                selectedYear.is_selected = true;
                monthList.clear();
                monthList.addAll(selectedYear.month);
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                lvRight.setSelection(0);
            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a month does not close the popup; confirm or a tap on the background
                // does, and the dismiss handler may then reload.
                if (selectedMonth != null) {
                    selectedMonth.is_selected = false;
                }
                selectedMonth = monthList.get(position);
                selectedMonth.is_selected = true;
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
            }
        });
        tvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 重置所有选中点
                if (selectedMonth != null) {
                    selectedMonth.is_selected = false;
                }
                if (selectedYear != null) {
                    selectedYear.is_selected = false;
                }
                selectedMonth = null;
                selectedYear = null;
                leftAdapter.notifyDataSetChanged();
                rightAdapter.notifyDataSetChanged();
                setFilterText(timeText, timeArrow, "不限");
                requestEventList(true);
                popWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 确认
                popWindow.dismiss();
            }
        });
        // 选中状态恢复
        if (selectedYear != null) {
            selectedYear.is_selected = false;
        }
        // As with cities, year 0 is preselected, and restoreTimeSelection may move the highlight
        // to the year that holds selectedMonth before monthList is filled.
        selectedYear = timeBean.years.get(0);
        selectedYear.is_selected = true;
        restoreTimeSelection(lvLeft, lvRight);
        monthList.clear();
        monthList.addAll(selectedYear.month);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every year and month flag except on the month that is the same object as
     * selectedMonth; that month's year becomes selectedYear and its indices scroll both lists. A
     * month from an earlier filter response is not found, because matching is by reference.
     */
    private void restoreTimeSelection(ListView lvLeft, ListView lvRight) {
        if (selectedMonth == null) {
            return;
        }
        for (int i = 0; i < timeBean.years.size(); i++) {
            YearItem loopYear = timeBean.years.get(i);
            loopYear.is_selected = false;
            for (int j = 0; j < loopYear.month.size(); j++) {
                MonthItem loopMonth = loopYear.month.get(j);
                if (loopMonth == selectedMonth) {
                    loopYear.is_selected = true;
                    loopMonth.is_selected = true;
                    selectedYear = loopYear;
                    lvLeft.setSelection(i);
                    lvRight.setSelection(j);
                } else {
                    loopMonth.is_selected = false;
                }
            }
        }
    }

    /**
     * A single-column picker for the fee filter: the left list is hidden and the content is fixed
     * at 135dp tall. Unlike the other two popups, tapping a row commits the choice and dismisses
     * at once. The dismiss handler updates the label, may reload, and logs the choice, using "all"
     * when nothing is chosen or the entry has no title.
     */
    private void showPayPopup() {
        if (payFunList == null) {
            return;
        }
        if (!headerScrollView.isAtBottom()) {
            headerScrollView.scrollTo(0, headerScrollView.getMaxY());
        }
        highlightFilter(payText, payArrow);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_city, null, false);
        View items = contentView.findViewById(R.id.ll_content);
        // dp2px converts 135dp to pixels; at density 3 that is 405 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getActivity(), 135.0F));
        items.setLayoutParams(params);

        View bgView = contentView.findViewById(R.id.background);
        ListView lvLeft = contentView.findViewById(R.id.lv_left);
        lvLeft.setVisibility(View.GONE);
        ListView lvRight = contentView.findViewById(R.id.lv_right);
        items.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        bgView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(contentView).setSize(DisplayUtil.getScreenWidth(getActivity()), DisplayUtil.getScreenHeight(getActivity()) - statusBarHeight)
                .setFocusable(true).setOutsideTouchable(true).setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setFilterText(payText, payArrow, selectedPayFun != null ? selectedPayFun.title : null);

                        if (selectedPayFun != null) {
                            AnalyticsEvents.clickActivityListCost(EventListFragment.this.getContext(), selectedPayFun.title == null ? "all" : selectedPayFun.title);
                        } else {
                            AnalyticsEvents.clickActivityListCost(EventListFragment.this.getContext(), "all");
                        }
                    }
                }).build().showAsDropDown(payLayout);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // funList is a fresh list for this popup, but it holds the same PayFunBean objects as
        // payFunList, so is_selected flags persist from one opening to the next.
        final List<PayFunBean> funList = new ArrayList<>();
        final PayFunAdapter rightAdapter = new PayFunAdapter(getActivity(), funList);
        lvRight.setAdapter(rightAdapter);
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPayFun != null) {
                    selectedPayFun.is_selected = false;
                }
                selectedPayFun = funList.get(position);
                selectedPayFun.is_selected = true;
                rightAdapter.notifyDataSetChanged();
                popWindow.dismiss();
            }
        });
        funList.clear();
        funList.addAll(payFunList);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Sets is_selected on exactly the item at position and clears all the others; a position
     * outside 0..size-1 leaves every item cleared.
     */
    private void selectSingleItem(List<? extends BaseSelectBean> list, int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).is_selected = true;
            } else {
                list.get(i).is_selected = false;
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();

        requestBanner(true);
        stateLayout.showLoadingView();
        requestEventList(true);
    }

    /**
     * Builds the picker sources from filterBean, sharing the region and date lists by reference
     * rather than copying them. Each month gets title_name and update_name set to the year title,
     * a dash and the month value padded to two characters: year Y with value "3" gives "Y-03", and
     * value "11" gives "Y-11". A fee entry titled 全部, with only its title set here, goes in at
     * index 0 of the response's own is_free list.
     */
    private void buildFilterData() {
        cityBean = new EventCityBean();
        cityBean.provinces = filterBean.data.region;


        for (int i = 0; i < filterBean.data.date.size(); i++) {
            YearItem yearItem = filterBean.data.date.get(i);
            for (int j = 0; j < yearItem.month.size(); j++) {
                MonthItem monthItem = yearItem.month.get(j);
                if (monthItem.value.length() == 1) {
                    monthItem.title_name = yearItem.title + "-0" + monthItem.value;
                } else {
                    monthItem.title_name = yearItem.title + "-" + monthItem.value;
                }
                if (monthItem.value.length() == 1) {
                    monthItem.update_name = yearItem.title + "-0" + monthItem.value;
                } else {
                    monthItem.update_name = yearItem.title + "-" + monthItem.value;
                }
            }
        }
        timeBean = new EventTimeBean();
        timeBean.years = filterBean.data.date;
        payFunList = filterBean.data.is_free;
        PayFunBean payFun1 = new PayFunBean();
        payFun1.title = "全部";
        payFunList.add(0, payFun1);
    }

    @Override
    public void registerItemTypes(me.drakeet.multitype.MultiTypeAdapter multiTypeAdapter) {
        multiTypeAdapter.register(CampaignItem.class, new HomeCampaignAdapter().setCountDownManager(pageTracker));
    }

    @Override
    public void onPullRefresh() {
        requestFilter(true);
        requestEventList(true);
    }

    @Override
    public void onLoadMore() {
        requestEventList(false);
    }

    /**
     * Sizes the banner from the 375:140 reference and the screen width; on a 1080 px wide screen
     * that ratio gives about 403 px.
     */
    private void adjustBannerHeight() {
        // banner强制为750:280的比例
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = ImageSizeUtils.getScaledHeight(375, 140, DisplayUtil.getScreenWidth(getActivity()));
        banner.setLayoutParams(params);
    }

    /**
     * Shows the banner only when the latest list response carries banner items. With two or more
     * pages it loops and turns every 4000 ms with indicators; a single page stays still, with no
     * loop and no indicator.
     */
    private void setupBanner() {
        if (!ListUtils.isEmpty(listBean.data.banner)) {
            banner.setVisibility(View.VISIBLE);
            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                        @Override
                        public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                            return new LocalImageHolder(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_localimage;
                        }
                    }, listBean.data.banner)
                    .setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp}, BannerHelper.getIndicatorSpacing());
            if (listBean.data.banner != null && listBean.data.banner.size() > 1) {
                banner.startTurning(4000L);
                banner.setCanLoop(true);
                banner.setPointViewVisible(true);
            } else {
                banner.stopTurning();
                banner.setCanLoop(false);
                banner.setPointViewVisible(false);
            }
            banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onBannerClick(position);
                }

            });
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes the banner list of listBean, the same list that was passed to setPages.
     */
    private void onBannerClick(int position) {
        BannerHelper.handleBannerClick(listBean.data.banner.get(position), getActivity());
    }

    /**
     * Requests the module "1" banners; init chooses 3001 rather than 3002 as the third argument,
     * and the response comes back under REQUEST_BANNER_TAG.
     */
    private void requestBanner(boolean init) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("module", "1").build();
        HttpClient.with(getActivity()).request(2001,
                4002,
                init ? 3001 : 3002,
                5004,
                REQUEST_BANNER_TAG,
                entity, AppConfig.bannerUrl, BannerBean.class, this);
    }

    /**
     * Loads the region, date and fee options; on success, filterBean is stored and the picker data
     * is rebuilt.
     */
    private void requestFilter(boolean init) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(2001,
                4002,
                init ? 3001 : 3002,
                5004,
                REQUEST_FILTER_TAG,
                entity, AppConfig.activityFilterV2Url, EventFilterBean.class, this);
    }

    /**
     * Only filters that are set become parameters: a city adds its parent_id as province plus its
     * id, a month adds update_name as start_time, and a fee adds its value as is_free. A refresh
     * asks for page 0, otherwise pageIndex + 1. Trace: a refresh sends 0 and its success sets
     * pageIndex to 1; load-more then sends 2, and its success raises pageIndex to 2.
     */
    private void requestEventList(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        if (selectedCity != null) {
            entity.add("province", selectedCity.parent_id);
            entity.add("city", selectedCity.id);
        }

        if (selectedMonth != null) {
            entity.add("start_time", selectedMonth.update_name);
        }

        if (selectedPayFun != null) {
            entity.add("is_free", selectedPayFun.value);
        }
        entity.add("page", refresh ? "0" : String.valueOf(pageIndex + 1)).add("per_page", String.valueOf(pageSize)).build();
        HttpClient.with(getActivity()).request(2001,
                4002,
                refresh ? 3001 : 3002,
                5004,
                REQUEST_LIST_TAG,
                entity, AppConfig.activityInfoUrl, EventListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_BANNER_TAG:
                if ("1".equals(bean.iRet)) {
                    bannerBean = (BannerBean) bean;
                    requestFilter(true);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetwork();
                }
                break;
            case REQUEST_FILTER_TAG:
                if ("1".equals(bean.iRet)) {
                    filterBean = (EventFilterBean) bean;
                    onFilterLoaded();

                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoNetwork();
                }
                break;
            case REQUEST_LIST_TAG:
                if ("1".equals(bean.iRet)) {
                    // Whether to reset or append is decided by the page sent with the request,
                    // read back from the response rather than from current state. Page "0" clears
                    // the items and sets pageIndex to 1 before appending; any other page appends
                    // and advances pageIndex by one.
                    if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    listBean = (EventListBean) bean;

                    onListLoaded();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        switch (tag) {
            case REQUEST_LIST_TAG:
                if (getItemCount() > 0) {
                    finishRefresh(false);
                    if (topRefreshLayout.isRefreshing()) {
                        topRefreshLayout.finishRefresh(false);
                    }
                    showError(code, msg);
                    return;
                } else {
                    stateLayout.showErrorView();
                }
                break;
        }
        super.onRequestFailed(tag, code, msg, bean);
    }

    private void onFilterLoaded() {

        // Clears the base loading state once the filter options arrive, then rebuilds the sources
        // the three popups read.
        hideState();
        buildFilterData();
    }

    private void onListLoaded() {
        // Handles one list page after pageIndex and the items have been updated. A total of 0
        // shows the empty view and turns load-more off. Otherwise the page is appended, any
        // running pull-to-refresh ends, and load-more finishes after 100 ms; once the loaded count
        // reaches total, for example 20 items of 20, finishRefreshDelayed is called.
        hideState();

        setupBanner();


        stateLayout.showContentView();
        // Load-more is turned on for every successful response and turned back off only when total
        // is 0.
        topRefreshLayout.setEnableLoadmore(true);
        if (listBean.data.total == 0) {
            notifyDataChanged();
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            topRefreshLayout.setEnableLoadmore(false);
        } else {
            addItems(listBean.data.list);
            finishLoadMore();

            if (topRefreshLayout.isRefreshing()) {
                topRefreshLayout.finishRefresh();
            }
            topRefreshLayout.finishLoadmore(100, true, true);
            // 检查是否数据加载全了
            if (getItemCount() >= listBean.data.total) {
                finishRefreshDelayed();
            }
            notifyDataChanged();
        }
    }

    @Override
    public void onResume() {
        // Resumes the tracker, then runs any reload that was deferred while the page was in the
        // background.
        super.onResume();
        if (pageTracker != null) {
            pageTracker.resume();
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageTracker != null) {
            pageTracker.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The tracker is released and then nulled, so onResume and onPause skip it from here on.
        super.onDestroy();
        if (pageTracker != null) {
            pageTracker.release();
            pageTracker = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefresh(RefreshEvent event) {
        if (isPageResumed()) {
            loadData();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_campaign;
    }
}
