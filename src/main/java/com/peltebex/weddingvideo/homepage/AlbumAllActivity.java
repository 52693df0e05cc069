/*
 * Shows a paged album list under an image banner, with one dropdown that picks the sort order.
 * loadData builds the sort options. refreshData, the state layout's retry and onRefresh call
 * requestAlbums(true), while onLoadMore calls requestAlbums(false). onRequestSuccess reads the
 * page value echoed in the response's request params: it either resets pageIndex to 1 and clears
 * the items, or steps pageIndex forward. It then fills the list and banner from albumAllBean. A
 * pick in the popup sets selectedSort; closing the popup compares the new label with the one shown
 * and reloads page one only when they differ.
 */
package com.peltebex.weddingvideo.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.app.layoutview.StateLayout;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.homepage.adapter.SortSelectAdapter;
import com.peltebex.weddingvideo.homepage.adapter3.AlbumAdapter;
import com.peltebex.weddingvideo.homepage.bean.AlbumAll;
import com.peltebex.weddingvideo.homepage.bean.AlbumAllBanner;
import com.peltebex.weddingvideo.homepage.bean.AlbumAllBean;
import com.peltebex.weddingvideo.homepage.bean.SortSelectBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.BannerHelper;
import com.peltebex.weddingvideo.search.SearchActivity;
import com.peltebex.weddingvideo.view.HeaderScrollView;
import com.peltebex.weddingvideo.view.ScrollableHelper;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.popwindow.CustomPopWindow;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import library.view.holder.LocalImageHolder;

import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class AlbumAllActivity extends HaloBaseRecyclerActivity {
    /**
     * Passed to HttpClient as the method tag; both response callbacks switch on it.
     */
    private static final String REQUEST_ALBUM_ALL = "request_album_all"; //请求相册主界面

    private ConvenientBanner banner;
    private LinearLayout mainLayout;
    private LinearLayout choosePayLayout;
    private TextView choosePayText;
    private ImageView choosePayIcon;
    private List<SortSelectBean> sortList;
    /**
     * Holds the last successful album response; showAlbumList and showBanner read their data from
     * it.
     */
    private AlbumAllBean albumAllBean;
    private StateLayout listStateLayout;
    private RelativeLayout searchLayout;

    private HeaderScrollView headerScrollView;

    /**
     * Subtracted from the screen height when sizing the sort popup, so the popup is the screen
     * height minus 1.
     */
    private int topOffset = 1;
    private int page = 1;
    /**
     * Stays null until the user picks a sort item. The label code, checkChooseChanged and
     * requestAlbums treat null as "no choice".
     */
    private SortSelectBean selectedSort = null;

    /**
     * context is cast to Activity for the slide transition, so a non-Activity context throws
     * ClassCastException after the new screen has already been started.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AlbumAllActivity.class);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album_all);
    }

    @Override
    public void initContent() {
        super.initContent();
        headerScrollView = (HeaderScrollView) findViewById(R.id.view_hover);

        banner = (ConvenientBanner) findViewById(R.id.bannerContainer);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        choosePayLayout = (LinearLayout) findViewById(R.id.ll_choose_pay);
        choosePayText = (TextView) findViewById(R.id.tv_choose_pay);
        choosePayIcon = (ImageView) findViewById(R.id.iv_choose_pay);
        listStateLayout = (StateLayout) findViewById(R.id.sl_recycler);
        searchLayout = (RelativeLayout) findViewById(R.id.mHomeSearch);
        headerScrollView
                .setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
                    @Override
                    public View getScrollableView() {
                        return recyclerView;
                    }
                });
        // The banner height is fixed once here from the screen width, before any banner pages are
        // loaded.
        adjustBannerHeight();

        choosePayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePopup();
            }
        });

        listStateLayout.setUseAnimation(false);
        // Retry from the state layout: shows the loader and fetches page one again, keeping the
        // current sort.
        listStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onRefresh() {
                listStateLayout.showLoadingView();
                requestAlbums(true);
            }
        });
        searchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        // showChoosePopup copies this list, so it has to be built before the dropdown is first
        // opened.
        initSortList();
    }

    /**
     * Three fixed options in display order. title is shown in the popup and in the bar label;
     * value is sent unchanged as the order parameter once the option is picked.
     */
    private void initSortList() {
        sortList = new ArrayList<>();
        SortSelectBean b1 = new SortSelectBean();
        b1.title = "综合排序";
        b1.value = " ";
        sortList.add(b1);
        SortSelectBean b2 = new SortSelectBean();
        b2.title = "按更新时间";
        b2.value = "id";
        sortList.add(b2);
        SortSelectBean b3 = new SortSelectBean();
        b3.title = "按热度";
        b3.value = "video_views";
        sortList.add(b3);
    }

    /**
     * Gives the sort bar its open-state look, theme colour and collapse icon; updateChooseView
     * undoes this when the popup closes.
     */
    public void resetChooseStyle(TextView tv, ImageView iv) {
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color));
        iv.setImageResource(R.drawable.avtivity_ico_sselect_packup);
    }

    public void updateChooseView(TextView tv, ImageView iv, String textOnChoose) {
        // Runs before the label changes below, so checkChooseChanged compares against the label
        // shown before this pick.
        checkChooseChanged();
        tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.a333333));
        iv.setImageResource(R.drawable.activity_ico_select_more);
        // With no sort picked, the label keeps its current text.
        if (!TextUtils.isEmpty(textOnChoose)) {
            String key = columnLabelOf(textOnChoose);
            tv.setText(key);
        }
    }

    public void checkChooseChanged() {
        // With no pick, key is the current text itself, so nothing reloads. Example: the label
        // shows 按热度 and the user picks 按更新时间. key is 按更新时间, the texts differ, and page one is
        // requested with order=id. Picking 按热度 again gives equal texts and sends no request.
        CharSequence key = selectedSort != null ? columnLabelOf(selectedSort.title) : choosePayText.getText();
        if (!choosePayText.getText().equals(key)) {
            listStateLayout.showLoadingView();
            requestAlbums(true);
        }
    }

    /**
     * Maps three filter titles to column headings and returns anything else, including null or
     * empty, unchanged. None of the three sort titles here match, so they are shown as they are.
     */
    private String columnLabelOf(String str) {
        if (!TextUtils.isEmpty(str)) {
            switch (str) {
                case "不限":
                    return "费用";
                case "全部":
                    return "时间";
                case "全国":
                    return "城市";
            }
        }
        return str;
    }

    private void showChoosePopup() {
        // Scrolls the header to its maximum Y first, so the dropdown opens below the sort bar in
        // that scrolled position.
        if (!headerScrollView.isAtBottom()) {
            headerScrollView.scrollTo(0, headerScrollView.getMaxY());
        }
        resetChooseStyle(choosePayText, choosePayIcon);
        CustomPopWindow popWindow;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_choose_city, null, false);
        View content = view.findViewById(R.id.ll_content);
        // The list area is fixed at 135dp high, whatever the number of options.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(getActivity(), 135.0F));
        content.setLayoutParams(lp);
        View background = view.findViewById(R.id.background);
        ListView leftListView = (ListView) view.findViewById(R.id.lv_left);
        // Only the right list is used; the left column is hidden.
        leftListView.setVisibility(View.GONE);
        ListView rightListView = (ListView) view.findViewById(R.id.lv_right);
        content.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.list_in));
        background.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bg_in));
        // The popup is focusable and closes on an outside touch. Every close, with or without a
        // pick, runs updateChooseView.
        popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setContentView(view).setSize(DisplayUtil.getScreenWidth(getActivity()),
                        DisplayUtil.getScreenHeight(getActivity()) - topOffset).setFocusable(true)
                .setOutsideTouchable(true).setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        updateChooseView(choosePayText, choosePayIcon,
                                selectedSort != null ? selectedSort.title : null);
                    }
                }).build().showAsDropDown(choosePayLayout);// 显示PopupWindow
        final CustomPopWindow finalPopWindow = popWindow;
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalPopWindow.dismiss();
            }
        });

        final List<SortSelectBean> items = new ArrayList<>();
        final SortSelectAdapter adapter = new SortSelectAdapter(getActivity(), items);
        rightListView.setAdapter(adapter);
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old bean's flag before marking the new one, so only one option reads
                // as selected. The beans are the same objects held in sortList, so the flag
                // carries over to the next time the popup opens.
                if (selectedSort != null) {
                    selectedSort.is_selected = false;
                }
                selectedSort = items.get(position);
                selectedSort.is_selected = true;
                adapter.notifyDataSetChanged();
                finalPopWindow.dismiss();
            }
        });

        // The items are copied from sortList each time the popup opens, after the click listener
        // is attached.
        items.clear();
        items.addAll(sortList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // Resets the list state, shows the loader and loads page one with the current sort.
        super.refreshData();
        showEmpty();
        listStateLayout.showLoadingView();
        requestAlbums(true);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        adapter.register(AlbumAll.class, new AlbumAdapter());
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after pageIndex. onRequestSuccess advances pageIndex only after that
        // page succeeds.
        requestAlbums(false);
    }

    @Override
    public void onRefresh() {
        requestAlbums(true);
    }

    private void adjustBannerHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // 宽高比：1125x390
        layoutParams.height = ImageSizeUtils.getScaledHeight(1125, 390, DisplayUtil.getScreenWidth(getActivity()));
        banner.setLayoutParams(layoutParams);
    }

    /**
     * A first load sends page "0". onRequestSuccess detects a first load by that exact string.
     * A chosen sort option sends its value as "order".
     */
    private void requestAlbums(boolean first) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        // Without a pick, no order parameter is sent.
        if (selectedSort != null) {
            requestParamsEntity.add("order", selectedSort.value);
        }
        // Example: a first load sends page 0, and its success sets pageIndex to 1. The next
        // load-more then sends 2, then 3.
        requestParamsEntity.add("page", first ? String.valueOf(0) : String.valueOf(pageIndex + 1)).add("per_page",
                String.valueOf(pageSize)).addUrlPart("album").build();

        // First loads and later pages differ only in the 3001 versus 3002 code; this activity
        // receives the callbacks.
        HttpClient.with(getActivity()).request(2001, 4002, first ? 3001 : 3002, 5004,
                REQUEST_ALBUM_ALL, requestParamsEntity, AppConfig.collegeV2BaseUrl, AlbumAllBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method, int statusCode, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, statusCode, responseString, baseHaloBean);
        switch (method) {
            case REQUEST_ALBUM_ALL:
                if ("1".equals(baseHaloBean.iRet)) {
                    // The page value is read from the request echoed back on the response, so each
                    // reply is classified by what was actually sent, not by current state.
                    if (baseHaloBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex = pageIndex + 1;
                    }
                    showContent();
                    albumAllBean = (AlbumAllBean) baseHaloBean;
                    showAlbumList();
                    showBanner();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    // If items are already listed, the refresh is ended as failed and the list
                    // stays. If there are none, the full error view is shown.
                    if (getTrackedCount() > 0) {
                        finishRefresh(false);
                    } else {
                        listStateLayout.showErrorView();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String method, int statusCode, String errorMsg, BaseHaloBean baseHaloBean) {
        switch (method) {
            case REQUEST_ALBUM_ALL:
                // Same split as for a rejected reply, except that handleError receives the status
                // and message when items are already listed.
                if (getTrackedCount() > 0) {
                    finishRefresh(false);
                    handleError(statusCode, errorMsg);
                } else {
                    listStateLayout.showErrorView();
                }
                break;
            default:
                // Other tags fall through to the base handling.
                super.onRequestFailed(method, statusCode, errorMsg, baseHaloBean);
                break;
        }
    }

    private void showBanner() {
        // Runs after every successful page, including load-more, so the banner pages are set again
        // each time. An empty or null banner list leaves the banner as it was.
        final List<AlbumAllBanner> banners = albumAllBean.data.banner;
        if (!ListUtils.isEmpty(banners)) {
            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Holder createHolder(View view) {
                    return new LocalImageHolder(view);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_localimage;
                }
            }, banners).setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp},
                    BannerHelper.getIndicatorSpacing());
            if (!ListUtils.isEmpty(banners)) {
                banner.setVisibility(View.VISIBLE);
                // With several banners, auto-turn every 4000 ms, loop and show the dots. With one
                // banner, stop turning, don't loop and hide the dots.
                if (banners.size() > 1) {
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
                    public void onItemClick(int i) {
                        onBannerClick(banners, i);
                    }
                });
            } else {
                banner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * position indexes the same list that was given to setPages.
     */
    private void onBannerClick(List<AlbumAllBanner> albumAllBanner, int position) {
        AlbumAllBanner data = albumAllBanner.get(position);
        BannerHelper.handleBannerClick(data, getActivity());
    }

    private void showAlbumList() {
        listStateLayout.showContentView();
        // A total of 0 shows the empty view and ends load-more without adding any items.
        if (albumAllBean.data.total == 0) {
            listStateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        addItems(albumAllBean.data.list);
        finishLoadMore();
        // finishAllLoaded runs once the listed count reaches data.total, for example 25 of 25.
        if (getTrackedCount() >= albumAllBean.data.total)
            finishAllLoaded();
        notifyAdapter();
    }
}
