/*
 * Shows a paged list of either articles or courses, chosen by the page_type extra, with sort tabs
 * (new, hot and, for course pages only, price) and a category filter dialog. refreshData shows the
 * empty state and first fetches the category list, and only that request's success stores the
 * categories and starts the first list request. Each tab tap or filter confirmation updates the
 * shared sortOrder or selectedCateIds, shows the transparent dialog and reloads from the first
 * page. Responses return through onRequestSuccess, routed by request tag, which resets or appends
 * items and calls finishAllLoaded once the server total is reached.
 */
package com.peltebex.weddingvideo.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.article.bean.CateListBean;
import com.peltebex.weddingvideo.article.dialog.ChooseTypeDialog;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.college.bean.ArticleListBean;
import com.peltebex.weddingvideo.college.bean.CourseListBean;
import com.peltebex.weddingvideo.homepage.HomeSearchActivity;
import com.peltebex.weddingvideo.homepage.adapter2.HomeTopCourseAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.TopArticleAdapter;
import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;
import library.util.collection.ListUtils;
import cn.peltebex.library.util.ParseUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Article or course list page with sort tabs and a category filter.
 */
public class ArticleListActivity extends HaloBaseRecyclerActivity {

    /**
     * Values sent as the sort parameter of list requests; sortOrder always holds one of them.
     */
    private static final String HOT_SORT = "hot";
    private static final String NEW_SORT = "new";
    private static final String PRICE_ASC_SORT = "price_asc";
    private static final String PRICE_DESC_SORT = "price_desc";
    private static final String DEFAULT_SORT = "default";

    /**
     * Values for the page_type extra; only ARTICLE_TYPE is ever tested, so any other value,
     * including a missing extra, loads courses.
     */
    public static final String ARTICLE_TYPE = "TYPE_ARTICLE";
    public static final String COURSE_TYPE = "TYPE_COURSE";

    /**
     * Tags passed with each request and matched in onRequestSuccess to route each response to its
     * handling branch.
     */
    private static final String CATE_LIST_REQUEST_TAG = "REQUEST_CATE_LIST";
    private static final String ARTICLE_LIST_REQUEST_TAG = "REQUEST_ARTICLE_LIST";
    private static final String COURSE_LIST_REQUEST_TAG = "REQUEST_COURSE_LIST";

    /**
     * Overwritten in restoreState by the page_type extra, so this default only lasts until then
     * and can become null.
     */
    private String pageType = ARTICLE_TYPE;
    /**
     * Starts at NEW_SORT to match the new tab that initContent highlights at its end.
     */
    private String sortOrder = NEW_SORT;

    private FrameLayout newTabLayout;
    private HLTextView newTabText;
    private ImageView newTabIcon;
    private FrameLayout hotTabLayout;
    private HLTextView hotTabText;
    private ImageView hotTabIcon;
    private FrameLayout priceTabLayout;
    private HLTextView priceTabText;
    private ImageView priceTabIcon;
    private ImageView priceHighIcon;
    private ImageView priceLowIcon;
    private FrameLayout chooseLayout;
    private HLTextView chooseText;
    private ImageView chooseIcon;
    private ChooseTypeDialog chooseDialog;
    private LinearLayout searchLayout;
    private ImageView titleBackButton;

    /**
     * Result of the last successful category request; stays null until then, which makes
     * showChooseDialog return without opening.
     */
    private CateListBean cateList;
    /**
     * Category ids confirmed in the filter dialog, rebuilt from scratch on each confirmation and
     * sent as cate_id with every list request.
     */
    private List<String> selectedCateIds = new ArrayList<>();

    /**
     * Puts the page type into the page_type extra that restoreState reads back, then launches
     * through ActivityNavigator.
     */
    public static void start(Context context, String pageType) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("page_type", pageType);
        ActivityNavigator.startActivityWithLogin(context, intent, false, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout is set here because initContent looks up its views by id afterwards.
        setContentView(R.layout.activity_article_list);
        pageType = getIntent().getStringExtra("page_type");
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // Binds each item class to its row adapter; the string is the click event name that
        // adapter is given for that list.
        adapter.register(HomeTopArticleItem.class, new TopArticleAdapter("articlelist_article_click"));
        adapter.register(HomeTopCourseItem.class, new HomeTopCourseAdapter(true, "courselist_course_click"));
    }

    @Override
    public void onRefresh() {
        // A pull to refresh asks for the first page, which clears the list when the response
        // arrives.
        loadList(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for page pageIndex + 1 and appends the result.
        loadList(false);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // The list itself is not requested here; it waits for the category request to succeed.
        showEmpty();

        loadCateList();
    }

    private void loadList(boolean isRefresh) {
        // Every fetch goes through this branch, so sort and filter handlers need not know the page
        // type.
        if (ARTICLE_TYPE.equals(pageType)) {
            loadArticleList(isRefresh);
        } else {
            loadCourseList(isRefresh);
        }
    }

    @Override
    public void initContent() {
        super.initContent();

        newTabLayout = findViewById(R.id.fl_choose_new);
        newTabText = findViewById(R.id.tv_choose_new);
        newTabIcon = findViewById(R.id.tab_choose_new);
        hotTabLayout = findViewById(R.id.fl_choose_hot);
        hotTabText = findViewById(R.id.tv_choose_hot);
        hotTabIcon = findViewById(R.id.tab_choose_hot);
        chooseLayout = findViewById(R.id.fl_choose);
        chooseText = findViewById(R.id.tv_choose);
        chooseIcon = findViewById(R.id.iv_choose);
        priceTabLayout = findViewById(R.id.fl_choose_price);
        priceTabText = findViewById(R.id.tv_choose_price);
        priceHighIcon = findViewById(R.id.iv_choose_price_high);
        priceLowIcon = findViewById(R.id.iv_choose_price_low);
        priceTabIcon = findViewById(R.id.tab_choose_price);
        titleBackButton = findViewById(R.id.btn_back);
        searchLayout = findViewById(R.id.ll_search);

        titleBackButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        searchLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HomeSearchActivity.start((Activity) ArticleListActivity.this);
            }
        });

        // Course pages alone get the price tab and its listener; on article pages it stays hidden
        // with no handler.
        if (ARTICLE_TYPE.equals(pageType)) {
            priceTabLayout.setVisibility(View.GONE);
        } else {
            priceTabLayout.setVisibility(View.VISIBLE);
            priceTabLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Taps cycle the price order: from NEW_SORT a tap sets PRICE_ASC_SORT and
                    // highlights the high icon, the next sets PRICE_DESC_SORT and highlights the
                    // low icon, and the next goes back to ascending.
                    if (PRICE_ASC_SORT.equals(sortOrder)) {
                        sortOrder = PRICE_DESC_SORT;
                        resetTabs();
                        selectTab(priceTabText, priceTabIcon);
                        priceLowIcon.setImageResource(R.drawable.home_icon_low_price_selected);
                        showTransparentDialog();
                        loadList(true);
                    } else {
                        sortOrder = PRICE_ASC_SORT;
                        resetTabs();
                        selectTab(priceTabText, priceTabIcon);
                        priceHighIcon.setImageResource(R.drawable.home_icon_high_price_selected);
                        showTransparentDialog();
                        loadList(true);
                    }
                    // Logged on every price tap, whichever direction was chosen.
                    AnalyticsEvents.clickCourseListPrice(asContext());
                }
            });
        }

        // Picking new resets the page and reloads from page "0" with the current category filter
        // kept.
        newTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = NEW_SORT;
                resetTabs();
                selectTab(newTabText, newTabIcon);
                showTransparentDialog();
                loadList(true);

                // Analytics event names differ by page type, while the reload is the same.
                if (ARTICLE_TYPE.equals(pageType)) {
                    AnalyticsEvents.clickArticleListNew(asContext());
                } else {
                    AnalyticsEvents.clickCourseListNew(asContext());
                }
            }
        });
        hotTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = HOT_SORT;
                resetTabs();
                selectTab(hotTabText, hotTabIcon);
                showTransparentDialog();
                loadList(true);

                if (ARTICLE_TYPE.equals(pageType)) {
                    AnalyticsEvents.clickArticleListHot(asContext());
                } else {
                    AnalyticsEvents.clickCourseListHot(asContext());
                }
            }
        });
        chooseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showChooseDialog();
            }
        });


        // Puts the tabs in the state that matches the initial NEW_SORT before any request is made.
        resetTabs();
        selectTab(newTabText, newTabIcon);
    }

    /**
     * Marks one tab as active; callers run resetTabs first so only one indicator is ever visible.
     */
    private void selectTab(TextView t, ImageView i) {
        t.setTextColor(ContextCompat.getColor(this, R.color.a303133));
        i.setVisibility(View.VISIBLE);
    }

    /**
     * Clears every tab, including both price arrows, back to their default images; this must run
     * before selectTab or a previously chosen tab would stay highlighted.
     */
    private void resetTabs() {
        hotTabText.setTextColor(ContextCompat.getColor(this, R.color.a606266));
        newTabText.setTextColor(ContextCompat.getColor(this, R.color.a606266));
        priceTabText.setTextColor(ContextCompat.getColor(this, R.color.a606266));

        hotTabIcon.setVisibility(View.GONE);
        newTabIcon.setVisibility(View.GONE);
        priceTabIcon.setVisibility(View.GONE);

        priceHighIcon.setImageResource(R.drawable.home_icon_high_price);
        priceLowIcon.setImageResource(R.drawable.home_icon_low_price);
    }

    private void showChooseDialog() {
        // Tapping the filter before categories have loaded does nothing.
        if (cateList == null) {
            return;
        }
        chooseDialog = (ChooseTypeDialog) new ChooseTypeDialog(this, cateList, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirming copies each item's is_checked into is_selected and rebuilds the id
                // list, so checks made in the dialog only take effect here.
                selectedCateIds.clear();
                for (HomeTopMenuItem item : cateList.data.list) {
                    item.is_selected = item.is_checked;
                    if (item.is_selected) {
                        selectedCateIds.add(item.id);

                        if (ARTICLE_TYPE.equals(pageType)) {
                            AnalyticsEvents.clickArticleListScreen(asContext(), item.title);
                        } else {
                            AnalyticsEvents.clickCourseListScreen(asContext(), item.title);
                        }
                    }
                }
                // Any confirmation, even an unchanged one, reloads from the first page.
                showTransparentDialog();
                loadList(true);
                chooseDialog.dismiss();

                // The filter label is highlighted only when at least one category is selected;
                // clearing every check returns it to the default look.
                if (!ListUtils.isEmpty(selectedCateIds)) {
                    chooseText.setTextColor(ContextCompat.getColor(ArticleListActivity.this, R.color.a303133));
                    chooseIcon.setImageResource(R.drawable.home_btn_screen_selected);
                } else {
                    chooseText.setTextColor(ContextCompat.getColor(ArticleListActivity.this, R.color.a606266));
                    chooseIcon.setImageResource(R.drawable.home_btn_screen);
                }
            }
        }).setAnimationStyle(R.style.AnimChooseTypeDialog)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.RIGHT)
                .setBlackBackground(true)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_161))
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that may still be showing so it does not outlive the activity.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
        }
    }

    /**
     * Converts each stored string id to an int with ParseUtils.parseInt, so ["3", "7"] becomes [3,
     * 7] before IdListJoiner turns it into the cate_id value.
     */
    private String buildCateIdsParam() {
        List<Integer> ids = new ArrayList<>();
        for (String id : selectedCateIds) {
            ids.add(ParseUtils.parseInt(id));
        }
        return IdListJoiner.join(ids);
    }

    private void loadCourseList(boolean showLoading) {
        // A refresh sends page "0"; otherwise the next page is pageIndex + 1, so with pageIndex 2
        // the request asks for "3". The same flag picks 3001 or 3002 as the third request
        // argument.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", showLoading ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", buildCateIdsParam())
                .add("sort", sortOrder)
                .build();

        HttpClient.with(getActivity()).request(2001, 4002, showLoading ? 3001 : 3002, 5004, COURSE_LIST_REQUEST_TAG, entity, AppConfig.COURSE_LIST_URL, CourseListBean.class, this);
    }

    private void loadArticleList(boolean showLoading) {
        // Built exactly like the course request, with only the tag, URL and response class
        // differing.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", showLoading ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("cate_id", buildCateIdsParam())
                .add("sort", sortOrder)
                .build();

        HttpClient.with(getActivity()).request(2001, 4002, showLoading ? 3001 : 3002, 5004, ARTICLE_LIST_REQUEST_TAG, entity, AppConfig.ARTICLE_LIST_URL, ArticleListBean.class, this);
    }

    private void loadCateList() {
        // The category request carries no parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5004, CATE_LIST_REQUEST_TAG, entity, AppConfig.CATE_V2_URL, CateListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // The tag given when a request was made decides which branch handles its response.
        switch (tag) {
            case COURSE_LIST_REQUEST_TAG:
                dismissTransparentDialog();
                showContent();
                // Only an iRet of "1" counts as success; anything else shows the server's info
                // text.
                if ("1".equals(bean.iRet)) {
                    CourseListBean courseListBean = (CourseListBean) bean;
                    // With no data the method returns after the dialog and content are restored,
                    // leaving the list and pageIndex unchanged.
                    if (courseListBean.data == null) {
                        return;
                    }
                    // The page value recorded on the request itself decides between resetting and
                    // appending, so the choice follows what was asked for rather than current
                    // state. A reset sets pageIndex to 1 and clears the old items.
                    if (isFlagValue(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    handleCourseList(courseListBean);

                } else {
                    // A failed list request keeps whatever items are already shown and just
                    // switches back to the content view.
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showContentOnly();
                }

                break;
            case ARTICLE_LIST_REQUEST_TAG:
                dismissTransparentDialog();
                showContent();
                // Same handling as the course branch, without the per-item vip copy.
                if ("1".equals(bean.iRet)) {
                    ArticleListBean articleListBean = (ArticleListBean) bean;
                    if (articleListBean.data == null) {
                        return;
                    }
                    if (isFlagValue(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    handleArticleList(articleListBean);

                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showContentOnly();
                }

                break;
            case CATE_LIST_REQUEST_TAG:
                // Stores the categories for the filter dialog and then requests the list with
                // loadList(false), so the first request asks for page pageIndex + 1 rather than
                // "0".
                if ("1".equals(bean.iRet)) {
                    cateList = (CateListBean) bean;
                    loadList(false);
                } else {
                    // When categories fail, no list request is made, so the page shows only its
                    // content state.
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    dismissTransparentDialog();
                    showContentOnly();
                }
                break;
        }
    }

    private void handleCourseList(CourseListBean courseListBean) {
        // A total of 0 shows the empty view and ends the load more, skipping addItems entirely.
        if (courseListBean.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        } else {
            int i, n = courseListBean.data.list.size();
            for (i = 0; i < n; i++) {
                // Copies the user's is_vip flag onto every course item so each row carries it.
                courseListBean.data.list.get(i).is_vip = courseListBean.data.user.is_vip;
            }
        }
        addItems(courseListBean.data.list);
        finishLoadMore();
        // Once the tracked count reaches the server total, finishAllLoaded is called. With total 25
        // and 10 per page, that happens after the third page brings the count to 25.
        if (getTrackedCount() >= courseListBean.data.total) {
            finishAllLoaded();
        }
        notifyAdapter();
    }

    private void handleArticleList(ArticleListBean articleListBean) {
        // A total of 0 ends here with the empty view, as for courses.
        if (articleListBean.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        addItems(articleListBean.data.list);
        finishLoadMore();
        // Stops further paging once the tracked count reaches the server total, the same rule as
        // for courses.
        if (getTrackedCount() >= articleListBean.data.total) {
            finishAllLoaded();
        }
        notifyAdapter();
    }
}
