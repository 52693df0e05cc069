/*
 * Binds the home page's latest-articles section: a header, a "more" control and a vertical list of
 * articles drawn by TopArticleAdapter. It inflates the same layout as the course section and sets
 * its own header text. Otherwise it follows the same pattern: the inner adapter is built once per
 * holder, and the list is refilled on each bind. The "more" control opens the article list screen
 * and logs a click.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.article.ArticleListActivity;
import com.peltebex.weddingvideo.homepage.bean.HomeArticleItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能：最新文章
 */

public class LatestArticleAdapter extends ItemViewBinder<HomeArticleItem, LatestArticleAdapter.LatestArticleViewHolder> {

    @Override
    @NonNull
    protected LatestArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull LatestArticleViewHolder holder, @NonNull HomeArticleItem item) {
        bindArticles(holder, item);
    }

    @NonNull
    protected LatestArticleViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Uses the same layout resource as CourseAdapter, so the view ids looked up below are the
        // same ones that binder uses.
        View v = inflater.inflate(R.layout.item_home_course, parent, false);
        return new LatestArticleViewHolder(v);
    }

    protected void bindArticles(@NonNull final LatestArticleViewHolder holder, @NonNull final HomeArticleItem item) {
        // Set on every bind so the header reads "latest articles" whatever text the shared layout
        // holds.
        holder.titleView.setText("最新文章");
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new MultiTypeAdapter();
            holder.items = new Items();
            // The tag "mian_article_click" makes TopArticleAdapter report taps through
            // clickMainArticle.
            holder.innerAdapter.register(HomeTopArticleItem.class,
                    new TopArticleAdapter("mian_article_click"));
            holder.innerAdapter.setItems(holder.items);
            holder.listView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext()));
            holder.listView.setAdapter(holder.innerAdapter);
        }

        // Cleared and refilled on each bind so a recycled holder shows only this item's articles.
        holder.items.clear();
        holder.items.addAll(item.article);
        holder.innerAdapter.notifyDataSetChanged();

        holder.moreView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // This is the type string handed to the list screen; CourseAdapter opens the same
                // screen with TYPE_COURSE instead.
                ArticleListActivity.start(holder.itemView.getContext(),
                        "TYPE_ARTICLE");

                AnalyticsEvents.clickMainArticleMore(holder.itemView.getContext());
            }
        });
    }

    /**
     * Holds the header views, the inner list, and the inner adapter and items, which stay null
     * until the first bind.
     */
    static class LatestArticleViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView moreView;

        private RecyclerView listView;

        private MultiTypeAdapter innerAdapter;
        private Items items;

        LatestArticleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);

            listView = itemView.findViewById(R.id.rv_main);
        }
    }
}
