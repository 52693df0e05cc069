/*
 * Shows a vertical list of a teacher's articles that arrives as a serializable argument, and shows
 * an error view instead when that list is missing or empty. newInstance puts the list in the
 * argument bundle. initViews builds the adapter, reads the bundle back and chooses which view to
 * show. updateList later replaces the contents of the same item list. Tapping an article opens its
 * web page and records an analytics event.
 */
package com.peltebex.weddingvideo.teacherdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseViewActivity;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.teacherdetail.binder.ArticleBinder;
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ArticleListFragment extends HaloBaseViewActivity {
    private MultiTypeAdapter articleAdapter;
    private Items articleItems;
    private RecyclerView articleList;
    private LinearLayoutManager layoutManager;
    private RelativeLayout errorView;
    /**
     * Key shared by newInstance, which writes the article list, and initViews, which reads it
     * back.
     */
    private static final String VIDEO_LIST = "VIDEO_LIST";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initViews() {
        errorView = (RelativeLayout) contentView.findViewById(R.id.rl_error);
        articleList = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        articleList.setLayoutManager(layoutManager);
        articleAdapter = new MultiTypeAdapter();
        // Articles are the only registered item type, so every entry in articleItems must be an
        // Article for the adapter to bind it.
        articleAdapter.register(TeacherDetailBean.TeacherDetailData.Article.class, new ArticleBinder().setOnArticleClickListener(new ArticleBinder.OnArticleClickListener() {
            @Override
            public void onArticleClick(TeacherDetailBean.TeacherDetailData.Article article) {
                // Only the type "text" opens the page without an action bar; any other type,
                // including a null type, takes the else branch, because equals is called on the
                // literal.
                if ("text".equals(article.type)) {
                    BridgeWebViewActivity.startBridgeWebPageNoActionBar(getContext(), article.h5_url, "文章详情");
                } else {
                    BridgeWebViewActivity.startBridgeWebPage(getContext(), article.h5_url, "文章详情");
                }
                // Recorded after the page is launched, in both branches, with the article title as
                // the label.
                AnalyticsEvents.clickStarArticle(getContext(), article.title);
            }
        }));
        articleItems = new Items();
        // The adapter keeps this same Items object, so later addAll and clear calls on
        // articleItems change what it shows once it is notified.
        articleAdapter.setItems(articleItems);
        articleList.setAdapter(articleAdapter);
        //数据的获取
        ArrayList<TeacherDetailBean.TeacherDetailData.Article> articles = (ArrayList<TeacherDetailBean.TeacherDetailData.Article>) getArguments().getSerializable(VIDEO_LIST);
        // A null or empty argument leaves the item list empty, hides the RecyclerView and shows
        // the error layout in its place.
        if (articles != null && articles.size() > 0) {
            articleList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            articleItems.addAll(articles);
            articleAdapter.notifyDataSetChanged();
        } else {
            articleList.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the whole list. Only valid after initViews, which creates articleItems and articleAdapter.
     */
    public void updateList(ArrayList<TeacherDetailBean.TeacherDetailData.Article> articles) {
        // Visibility is left as initViews set it, so only the contents change here.
        articleItems.clear();
        articleItems.addAll(articles);
        articleAdapter.notifyDataSetChanged();
    }

    @Override
    public View getContentView() {
        // Returns the RecyclerView itself, which the host page asks for as the scrollable view of
        // this tab; it is null until initViews has run.
        return articleList;
    }

    @Override
    public void bindData(Object object) {

    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {

    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * @param articles
     * @return fragment
     */
    public static ArticleListFragment newInstance(ArrayList<TeacherDetailBean.TeacherDetailData.Article> articles) {
        // The list goes into the argument bundle rather than a field, and initViews reads it back
        // through getArguments.
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VIDEO_LIST, articles);
        fragment.setArguments(bundle);
        return fragment;
    }
}
