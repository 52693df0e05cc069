/*
 * Builds the app's home screen as a list fragment on top of RefreshListFragment. registerItemTypes
 * maps each section bean to its binder, and initViews finds the fixed header views: search bars,
 * four top icons, banner and back-to-top button. loadData sends the home request. Its reply
 * reaches onRequestSuccess and then renderHomeData, which fills the header and appends the section
 * items. Taps on recommended guests send a collect request whose reply, matched by tag, updates
 * selectedGuest. EventBus TextTripleEvents either reload the page or mark guests subscribed. A
 * scroll listener slides the banner up with the list and shows a second top bar once scrolled past
 * 100 px.
 */
package com.peltebex.weddingvideo.homepage.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.college.CollectHelper;
import com.peltebex.weddingvideo.college.CollegeActivity;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.homepage.HomeSearchActivity;
import com.peltebex.weddingvideo.homepage.adapter2.AuthorRecommendAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.CourseAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.HomeTopV2Adapter;
import com.peltebex.weddingvideo.homepage.adapter2.LatestArticleAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.StudyAdapter;
import com.peltebex.weddingvideo.homepage.bean.HomeArticleItem;
import com.peltebex.weddingvideo.homepage.bean.HomeAuthorRecommendItem;
import com.peltebex.weddingvideo.homepage.bean.HomeAuthorReocmmendChildItem;
import com.peltebex.weddingvideo.homepage.bean.HomeCourseItem;
import com.peltebex.weddingvideo.homepage.bean.HomeStudyItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopV2Item;
import com.peltebex.weddingvideo.homepage.bean.HomeV2Bean;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.BannerHelper;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.LifecycleManager;
import library.util.ItemCallback;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import com.peltebex.app.util.ToastUtil;
import library.view.LoadingImageView;
import library.view.holder.LocalImageHolder;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
Description: 首页
 */
public class HomeFragment extends RefreshListFragment {

    /**
     * Moved vertically by the scroll listener so the banner scrolls away with the list.
     */
    private FrameLayout bannerFrame;
    private ConvenientBanner banner;
    private RelativeLayout topLayout;
    private LinearLayout searchLayout;
    private RelativeLayout secondaryTopBar;
    private View topBackground;
    private LinearLayout searchRedLayout;
    private LoadingImageView topIcon1;
    private LoadingImageView topIcon2;
    private LoadingImageView topIcon3;
    private LoadingImageView topIcon4;

    private LinearLayout toTopButton;

    /**
     * Cate entries flagged is_set_top, kept in server order; entry i feeds topMenuViews entry i,
     * and click listeners read it at tap time.
     */
    private List<HomeTopMenuItem> topMenuItems = new ArrayList<>();
    private List<LoadingImageView> topMenuViews = new ArrayList<>();

    private static final String REQUEST_HOME_DATA = "REQUEST_HOME_DATA";
    /**
     * Last successful home response; renderHomeData, banner clicks and onTextEvent all read it.
     */
    private HomeV2Bean homeData;

    /**
     * The guest-recommend section item last added by renderHomeData or onTextEvent, updated in
     * place when a guest is subscribed.
     */
    private HomeAuthorRecommendItem guestRecommendItem;
    /**
     * Kept so the collect reply in onRequestSuccess can write the new state into this guest.
     */
    private HomeAuthorReocmmendChildItem selectedGuest;

    /**
     * Created in initViews, resumed and paused with the fragment, released and set to null in
     * onDestroy; hence the null checks in those callbacks.
     */
    private LifecycleManager lifecycleManager;

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // 首页框架层
        adapter.register(HomeTopV2Item.class, new HomeTopV2Adapter(lifecycleManager).setFinishListener(
                new HomeTopV2Adapter.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // When the top section's countdown ends the whole page is requested again.
                        loadData();
                    }
                }));
        adapter.register(HomeCourseItem.class, new CourseAdapter());
        adapter.register(HomeArticleItem.class, new LatestArticleAdapter());
        adapter.register(HomeAuthorRecommendItem.class,
                new AuthorRecommendAdapter(getActivity())
                        .setChildListener(new ItemCallback<HomeAuthorReocmmendChildItem>() {
                            @Override
                            public void onItemClick(HomeAuthorReocmmendChildItem item) {
                                selectedGuest = item;
                                // The reply arrives in onRequestSuccess under the collect tag and updates
                                // selectedGuest there.
                                CollectHelper.collect(HomeFragment.this, "guest", selectedGuest.id, "", "", "", "", "");

                                // Sent at tap time, before the collect reply, so it is counted
                                // whatever the outcome.
                                AnalyticsEvents.clickMainStarSubscribe(getContext(), item.name);
                            }
                        }));
        adapter.register(HomeStudyItem.class, new StudyAdapter());

    }

    @Override
    public void onResume() {
        super.onResume();
        // 通知倒计时resume
        if (lifecycleManager != null)
            lifecycleManager.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停所有正在播放的
        if (lifecycleManager != null)
            lifecycleManager.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放所有资源
        if (lifecycleManager != null) {
            lifecycleManager.release();
            // Nulling after release makes any later onResume or onPause skip the manager.
            lifecycleManager = null;
        }

    }

    @Override
    public void initViews() {
        // registerItemTypes hands lifecycleManager to HomeTopV2Adapter, so it is created before
        // the base setup runs.
        lifecycleManager = new LifecycleManager();
        super.initViews();
        // onTextEvent is an EventBus subscriber, so EventBus use is switched on for this fragment.
        setUseEventBus(true);
        bannerFrame = (FrameLayout) getView().findViewById(R.id.bannerFrameLayout);
        banner = (ConvenientBanner) getView().findViewById(R.id.bannerContainer);
        topLayout = (RelativeLayout) getView().findViewById(R.id.rl_top);
        secondaryTopBar = (RelativeLayout) getView().findViewById(R.id.rl_top_2);
        searchLayout = (LinearLayout) getView().findViewById(R.id.ll_search);
        topBackground = getView().findViewById(R.id.top_bg);
        searchRedLayout = (LinearLayout) getView().findViewById(R.id.ll_search_red);
        topIcon1 = (LoadingImageView) getView().findViewById(R.id.iv_top1);
        topIcon2 = (LoadingImageView) getView().findViewById(R.id.iv_top2);
        topIcon3 = (LoadingImageView) getView().findViewById(R.id.iv_top3);
        topIcon4 = (LoadingImageView) getView().findViewById(R.id.iv_top4);

        toTopButton = (LinearLayout) getView().findViewById(R.id.ll_to_top);

        // The add order fixes the mapping: the first set-top cate shows on topIcon1, the second on
        // topIcon2, and so on.
        topMenuViews.add(topIcon1);
        topMenuViews.add(topIcon2);
        topMenuViews.add(topIcon3);
        topMenuViews.add(topIcon4);
        //修改顶部搜索栏的高度
        topLayout.getLayoutParams().height = DisplayUtil.dp2px(getActivity(), 43.0F) + StatusBarUtil.getStatusBarHeight((Context) getActivity());

        // Pull-to-refresh and load-more are both off, which is why onPullRefresh and onLoadMore
        // are empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    protected void onReady() {
        super.onReady();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Offsets 0 to 100 hide the background and second bar, larger ones show them; a
                // negative offset changes neither.
                if (getScrollOffset() >= 0 && getScrollOffset() <= 100) {
                    topBackground.setVisibility(View.GONE);
                    secondaryTopBar.setVisibility(View.GONE);
                } else if (getScrollOffset() > 100) {
                    topBackground.setVisibility(View.VISIBLE);
                    secondaryTopBar.setVisibility(View.VISIBLE);
                }
                // Example: banner height 400 and offset 120 put the banner at y = -120; past 400
                // it is pinned at -400, and the check skips repeated setY calls.
                if (getScrollOffset() <= bannerFrame.getHeight()) {
                    bannerFrame.setY(-getScrollOffset());
                } else {
                    if (bannerFrame.getY() != -bannerFrame.getHeight()) {
                        bannerFrame.setY(-bannerFrame.getHeight());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        searchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both search bars open the same search screen.
                HomeSearchActivity.start(getActivity());
            }
        });

        searchRedLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSearchActivity.start(getActivity());
            }
        });

        toTopButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Smooth-scrolls back to the first item, which also drives the scroll listener
                // back toward offset 0.
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        hideState();
        // requestHomeData sends the home data request, so every call here, including the one
        // when the countdown ends, reloads the page.
        requestHomeData();
    }

    private void requestHomeData() {
        // 发送请求
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The fragment is the listener, so the reply arrives in onRequestSuccess under
        // REQUEST_HOME_DATA, parsed as HomeV2Bean.
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_HOME_DATA,
                entity, AppConfig.indexUrl, HomeV2Bean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestTag, int statusCode, String info, BaseHaloBean data) {
        super.onRequestSuccess(requestTag, statusCode, info, data);
        switch (requestTag) {
            case REQUEST_HOME_DATA:
                // iRet "1" marks success; any other value only shows the server's info text.
                if ("1".equals(data.iRet)) {
                    homeData = (HomeV2Bean) data;
                    renderHomeData();
                } else {
                    ToastUtil.show(getContext(),data.info);
                }
                break;
            // Reply to the collect request sent from a guest-recommend tap in registerItemTypes.
            case "REUQEST_COLLECT_V2":
                // 关闭遮罩层
                dismissTransparentDialog();
                if ("1".equals(data.iRet)) {
                    CollectResultBean collectResultBean = (CollectResultBean) data;
                    // 关注操作完成之后，本地更新is_subscribe状态并刷新列表即可
                    ToastUtil.show(getContext(),data.info);
                    if (selectedGuest != null) {
                        // The server's is_favorite replaces the local state, and notifyDataChanged redraws
                        // the list.
                        selectedGuest.is_subscribe = collectResultBean.data.is_favorite;
                        notifyDataChanged();
                    }

                } else {
                    ToastUtil.show(getContext(),data.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int statusCode, String info, BaseHaloBean data) {
        super.onRequestFailed(requestTag, statusCode, info, data);
    }

    private void renderHomeData() {
        // The reply can arrive after the fragment is detached; isAdded stops work that needs
        // getActivity and getResources.
        if (homeData != null && homeData.data != null && isAdded()) {
            showEmptyState();
            if (!ListUtils.isEmpty(homeData.data.activity)) {
                // Only the first activity gets a local deadline; example: last_time 90 gives now
                // plus 90,000 ms.
                homeData.data.activity.get(0).local_endtime = System.currentTimeMillis() +
                        homeData.data.activity.get(0).last_time * 1000L;
            }

            // 顶部四个菜单view
            topMenuItems.clear();
            for (int i = 0; i < homeData.data.cate.size(); i++) {
                if ("1".equals(homeData.data.cate.get(i).is_set_top))
                    topMenuItems.add(homeData.data.cate.get(i));
            }
            // Example: two set-top cates show icons 1 and 2 and hide 3 and 4; cates beyond the
            // fourth get no icon.
            for (int i = 0; i < topMenuViews.size(); i++) {
                if (topMenuItems.size() > i) {
                    topMenuViews.get(i).setVisibility(View.VISIBLE);
                    topMenuViews.get(i).loadImage(topMenuItems.get(i).logo, LoadingImageView.Type.SMALL);
                    // A final copy of i is captured so each listener opens its own menu entry.
                    final int position = i;
                    topMenuViews.get(i).setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            CollegeActivity.start(getActivity(), topMenuItems.get(position).title,
                                    topMenuItems.get(position).id, topMenuItems.get(position).is_subscribe);
                        }
                    });
                } else {
                    topMenuViews.get(i).setVisibility(View.GONE);
                }
            }

            // banner
            int finalBannerHeight = 0;
            if (!ListUtils.isEmpty(homeData.data.slide)) {
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
                // The banner height comes from the first slide's source width and height and the
                // screen width, so every slide uses that first ratio.
                finalBannerHeight = ImageSizeUtils.getScaledHeight(homeData.data.slide.get(0).src_width, homeData.data.slide.get(0).src_height,
                        DisplayUtil.getScreenWidth(getActivity()));
                params.height = finalBannerHeight;
                banner.setLayoutParams(params);
                banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                            @Override
                            public com.bigkoo.convenientbanner.holder.Holder createHolder(View itemView) {
                                return new LocalImageHolder(itemView);
                            }

                            @Override
                            public int getLayoutId() {
                                return R.layout.item_localimage;
                            }
                        }, homeData.data.slide)
                        .setPageIndicator(new int[]{R.drawable.icon_page_indicator_5dp, R.drawable.icon_page_indicator_focused_5dp},
                                BannerHelper.getIndicatorSpacing());
                // With two or more slides the banner loops and turns every 4000 ms with dots
                // shown; a single slide stops turning and hides the dots.
                if (homeData.data.slide.size() > 1) {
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
                        // homeData is read at tap time, so a position indexes the latest slide
                        // list.
                        BannerHelper.handleBannerClick(homeData.data.slide.get(position),
                                getActivity());
                        AnalyticsEvents.clickMainBanner(getContext(), homeData.data.slide.get(position).title);
                    }
                });

                // 重新设置indicator位置
                BannerHelper.setPageTurningPointMargin(banner, (int) getResources().getDimension(R.dimen.dp_15));

                // The same params object is resized on each pull; example: base 432 and a 60 px
                // pull give 492.
                final int baseHeight = finalBannerHeight;
                refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
                    @Override
                    public void onHeaderPulling(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, float percent, int offset, int viewHeight, int maxDragHeight) {
                        super.onHeaderPulling(refreshLayout, percent, offset, viewHeight, maxDragHeight);
                        params.height = baseHeight + offset;
                        banner.setLayoutParams(params);
                    }

                    @Override
                    public void onHeaderReleasing(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, float percent, int offset, int viewHeight, int maxDragHeight) {
                        super.onHeaderReleasing(refreshLayout, percent, offset, viewHeight, maxDragHeight);
                        params.height = baseHeight + offset;
                        banner.setLayoutParams(params);
                    }
                });
            }

            // The top section gets the cate list, the activities and the banner height computed
            // above.
            addItem(new HomeTopV2Item(homeData.data.cate, homeData.data.activity, finalBannerHeight));


            // 视频课堂
            List<HomeTopCourseItem> tempVideoCourse = homeData.data.course;
            for (int i = 0; i < homeData.data.course.size(); i++) {
                // The user's is_vip is copied into every course entry as well as the section item.
                homeData.data.course.get(i).is_vip = homeData.data.user.is_vip;
            }
            HomeCourseItem tempCourseItem = new HomeCourseItem(tempVideoCourse);
            tempCourseItem.is_vip = homeData.data.user.is_vip;

            addItem(tempCourseItem);

            // 最新文章
            addItem(new HomeArticleItem(homeData.data.article));
            //推荐大咖
            addItem(guestRecommendItem = new HomeAuthorRecommendItem(homeData.data.guest));
            // 精选讲堂
            List<HomeTopCourseItem> tempCourseHot = homeData.data.course_hot;
            for (int i = 0; i < homeData.data.course_hot.size(); i++) {
                homeData.data.course_hot.get(i).is_vip = homeData.data.user.is_vip;
            }
            HomeStudyItem tempHomeStudyItem = new HomeStudyItem(tempCourseHot);
            tempHomeStudyItem.is_vip = homeData.data.user.is_vip;
            addItem(tempHomeStudyItem);


            // One refresh after all sections are appended.
            notifyDataChanged();
        }
    }

    /**
     * Estimates the scroll offset by assuming every item above has the first visible item's
     * height. Example: position 2, height 300 and top -50 give 650. An empty list, laid out
     * while the feed reloads, is at offset 0.
     */
    public int getScrollOffset() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstView = layoutManager.findViewByPosition(firstPosition);
        if (firstView == null) {
            return 0;
        }
        int itemHeight = firstView.getHeight();
        int itemTop = firstView.getTop();
        return firstPosition * itemHeight - itemTop;
    }


    /**
     * 收藏老师之后更新首页的最新老师
     * <p>
     * 注意在EventBus的接收中，不能添加任何耗时操作，否则影响整体效果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextEvent(TextTripleEvent event) {
        // A "cate" event reloads at once while the page is resumed, otherwise it asks for a reload
        // on resume.
        if ("cate".equals(event.first)) {
            if (isPageResumed())
                refreshData();
            else
                requestReloadOnResume();
        } else if ("guest".equals(event.first)) {
            // A guest event without an id reloads like "cate"; with an id, only matching guests
            // are marked subscribed.
            if (event.second == null) {
                if (isPageResumed())
                    refreshData();
                else
                    requestReloadOnResume();
            } else {
                // The guest list is read from homeData, so nothing is done before it has loaded.
                if (homeData == null || homeData.data == null) {
                    return;
                }
                // If the section was never added it is added now; otherwise isRefresh is cleared
                // and every guest whose id matches is set to "1".
                if (guestRecommendItem == null) {
                    addItem(guestRecommendItem = new HomeAuthorRecommendItem(homeData.data.guest));
                } else {
                    guestRecommendItem.isRefresh = false;
                    for (int i = 0; i < homeData.data.guest.size(); i++) {
                        if (event.second.equals(homeData.data.guest.get(i).id)) {
                            homeData.data.guest.get(i).is_subscribe = "1";
                        }
                    }
                }
                // Redraws the list so the changed guest state is shown.
                notifyDataChanged();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v2;
    }

    /**
     * Empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onPullRefresh() {

    }

    /**
     * Empty because load-more is disabled in initViews.
     */
    @Override
    public void onLoadMore() {

    }
}
