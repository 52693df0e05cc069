/*
 * Shows one category's courses or articles as a paged pull-to-refresh list, picking the kind from
 * the "type" argument and the category from "id". initViews copies both arguments into contentType
 * and categoryId, which every later branch reads; any value other than TYPE_COURSE is treated as
 * articles. loadData, pull-to-refresh and load-more all call one of two request methods, with this
 * fragment as the HTTP listener. onRequestSuccess uses the request tag to pick the bean type,
 * resets or advances pageIndex, and hands the page to a render method that appends items and
 * decides whether more pages remain.
 */
package com.peltebex.weddingvideo.college.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.college.bean.ArticleListBean;
import com.peltebex.weddingvideo.college.bean.CourseListBean;
import com.peltebex.weddingvideo.homepage.adapter2.HomeTopCourseAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.TopArticleAdapter;
import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;

import me.drakeet.multitype.MultiTypeAdapter;

//大学列表
public class CollegeListFragment extends RefreshListFragment {
    //课程
    public static final String TYPE_COURSE = "TYPE_COURSE";
    public static final String TYPE_ARTICLE = "TYPE_ARTICLE";
    /**
     * The tag routes replies in onRequestSuccess, so the two tags must stay distinct.
     */
    private static final String COURSE_LIST_REQUEST_TAG = "REQUEST_COURSE_LIST";
    private static final String ARTICLE_LIST_REQUEST_TAG = "REQUEST_ARTICLE_LIST";
    //内容数据类型
    public String contentType = TYPE_ARTICLE;
    //分类id
    public String categoryId;


    /**
     * The arguments are stored under "type" and "id", and these keys must match the ones initViews
     * reads back.
     */
    public static Fragment newInstance(String type, String id) {
        Fragment fragment = new CollegeListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("id", id);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Both item classes are registered whatever the content type; only the analytics source string
     * passed to the adapters changes. This method reads contentType, so if it ran before initViews
     * the field would still hold its TYPE_ARTICLE default and course lists would report the
     * article source.
     */
    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        //注册课程item
        String source;
        if (TYPE_COURSE.equals(contentType)) {
            source = "course_click_college";
        }else{
            source = "college_article_click";
        }
        adapter.register(HomeTopCourseItem.class, new HomeTopCourseAdapter(true, source));
        //注册文档item
        adapter.register(HomeTopArticleItem.class, new TopArticleAdapter(source));

    }


    /**
     * Refresh asks the server for page "0"; onRequestSuccess then recognises the refresh from that
     * echoed value.
     */
    @Override
    public void onPullRefresh() {
        if (TYPE_COURSE.equals(contentType)) {
            requestCourseList(true);
        } else {
            requestArticleList(true);
        }
    }

    /**
     * Load-more asks for pageIndex + 1, but pageIndex only advances once a successful reply
     * arrives, so a failed request asks for the same page again.
     */
    @Override
    public void onLoadMore() {
        if (TYPE_COURSE.equals(contentType)) {
            requestCourseList(false);
        } else {
            requestArticleList(false);
        }
    }

    /**
     * getArguments() is dereferenced directly, so the fragment must be created through newInstance
     * or otherwise given arguments.
     */
    @Override
    public void initViews() {
        super.initViews();
        contentType = getArguments().getString("type");
        categoryId = getArguments().getString("id");
    }

    /**
     * A list-view analytics event is logged on every resume, not only on the first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        //埋点 访问列表
        if (TYPE_COURSE.equals(contentType)) {
            AnalyticsEvents.showCourseList(getContext());
        } else {
            AnalyticsEvents.showArticleList(getContext());
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingDialog();
        // The first load goes through the load-more path. It requests page pageIndex + 1, and
        // onRequestSuccess increments pageIndex rather than resetting it.
        if (TYPE_COURSE.equals(contentType)) {
            requestCourseList(false);
        } else {
            requestArticleList(false);
        }
    }

    //请求课程
    private void requestCourseList(boolean isRefresh) {
        // The single category id is wrapped in a list so IdListJoiner can format it as the cate_id
        // parameter.
        List<String> cateIds = new ArrayList<>();
        cateIds.add(categoryId);

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .add("cate_id", IdListJoiner.join(cateIds))
                .build();
        // The third code switches on isRefresh, and COURSE_LIST_REQUEST_TAG lets onRequestSuccess
        // route the reply. The params entity comes back on the bean, which is how the handler
        // later reads "page".
        HttpClient.with(getActivity()).request(2001, 4002, isRefresh ? 3001 : 3002, 5004, COURSE_LIST_REQUEST_TAG, entity, AppConfig.courseUrl, CourseListBean.class, this);
    }

    //请求文档
    private void requestArticleList(boolean isRefresh) {
        List<String> cateIds = new ArrayList<>();
        cateIds.add(categoryId);

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .add("cate_id", IdListJoiner.join(cateIds))
                .build();
        // This request has the same shape as the course request and differs only in tag, URL and
        // response class, so any paging change must be made in both.
        HttpClient.with(getActivity()).request(2001, 4002, isRefresh ? 3001 : 3002, 5004, ARTICLE_LIST_REQUEST_TAG, entity, AppConfig.articleUrl, ArticleListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // super handles every reply first, before this switch dismisses the loading dialog.
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case COURSE_LIST_REQUEST_TAG:
                dismissLoadingDialog();
                // A reply whose iRet is not "1" shows the server's info text and leaves pageIndex
                // and the list untouched. A null data payload returns without rendering anything.
                if ("1".equals(bean.iRet)) {
                    CourseListBean courseListBean = (CourseListBean) bean;
                    if (courseListBean.data == null) {
                        return;
                    }

                    // Whether this was a refresh is recovered from the "page" value echoed on the
                    // bean rather than from stored state. A refresh reply sets pageIndex to 1 and
                    // clears the list; any other reply adds one, so pageIndex 2 becomes 3 after
                    // the request for page 3.
                    boolean isRefresh = isBooleanFlag(bean.requestParamsEntity.paramsMap.get("page"));
                    if (isRefresh) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    renderCourseList(courseListBean);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            case ARTICLE_LIST_REQUEST_TAG:
                dismissLoadingDialog();
                if ("1".equals(bean.iRet)) {
                    ArticleListBean articleListBean = (ArticleListBean) bean;
                    if (articleListBean.data == null) {
                        return;
                    }

                    // This mirrors the course branch: reset to page 1 and clear on refresh,
                    // otherwise advance pageIndex by one.
                    boolean isRefresh = isBooleanFlag(bean.requestParamsEntity.paramsMap.get("page"));
                    if (isRefresh) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    renderArticleList(articleListBean);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }


    /**
     * A total of 0 swaps in the empty view and ends the load-more state without adding items.
     */
    private void renderCourseList(CourseListBean data) {
        if (data.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        int size = data.data.list.size();
        for (int i = 0; i < size; i++) {
            // Each item's is_vip is overwritten with the user's value, so data.data.user must be
            // non-null whenever list has items.
            HomeTopCourseItem homeTopCourseItem = data.data.list.get(i);
            //是否是vip
            homeTopCourseItem.is_vip = data.data.user.is_vip;
        }
        //添加至列表
        addItems(data.data.list);
        finishLoadMore();
        // This compares every item held so far, not just this page, with the server total. For
        // example, with 25 in total and pages of 10, the third page brings the count to 25 and
        // further loading is turned off.
        if (getItemCount() >= data.data.total) {
            setNoMoreData();
        }
        notifyDataChanged();
    }

    /**
     * Same steps as renderCourseList, without the VIP copy onto each item.
     */
    private void renderArticleList(ArticleListBean data) {
        if (data.data.total == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            finishLoadMore();
            return;
        }
        //添加至列表
        addItems(data.data.list);
        finishLoadMore();
        if (getItemCount() >= data.data.total) {
            setNoMoreData();
        }
        notifyDataChanged();
    }

    @Override
    protected int getLayoutId() {
        // Uses the shared smart pull-to-refresh list layout.
        return R.layout.fragment_base_smart_pull_to_refresh;
    }


}
